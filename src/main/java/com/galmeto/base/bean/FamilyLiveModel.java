package com.galmeto.base.bean;

public class FamilyLiveModel {
}
