/*
 * Login result that UserInfoManager stores and restores as Gson JSON, so its field names are also
 * the keys of the saved copy. uid has no setter and keeps whatever parsing gave it, while the
 * token, signature, roles and auth flag can be changed in place.
 */
package com.galmeto.base.bean.user;

/**
 * havesendgrab is kept as the server's text ("0" = no grab sent yet, see BaseRoomLiveFragment);
 * getHavesendgrab() and isHavesendgrab() both return it, so App.havesendgrab takes either.
 */
public class LoginModel {
    private String uid;
    /**
     * sig and token have setters, so a refreshed login can overwrite them without a new object.
     */
    private String sig;
    private String token;
    private boolean ismanager;
    private boolean isagent;
    private String utype;
    private String havesendgrab;
    private boolean auth;

    public String getUid() {
        return uid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isIsagent() {
        return isagent;
    }

    public void setIsagent(boolean isagent) {
        this.isagent = isagent;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getHavesendgrab() {
        return havesendgrab;
    }

    public String isHavesendgrab() {
        return havesendgrab;
    }

    public void setHavesendgrab(String havesendgrab) {
        this.havesendgrab = havesendgrab;
    }

    /**
     * auth defaults to false when it is absent from the parsed or saved JSON.
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
