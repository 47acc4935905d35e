package com.galmeto.base.bean;

import com.galmeto.base.bean.common.CommonParseModel;

/** The server's answer envelope (code, message, data) as the direct requests read it. */
public class Model<T> extends CommonParseModel<T> {
}
