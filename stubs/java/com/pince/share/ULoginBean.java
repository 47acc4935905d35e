package com.pince.share;

/** Stand-in for the pince share SDK: the profile a platform signs in with. */
public class ULoginBean {
    public String uid;
    public String unionid;
    public String name;
    public String iconUrl;
    public String gender;
}
