package com.lorriria.sdk.bean;

import com.zenderex.and.jp.bean.BaseJson;

/**
 * Answer of the Modo server: the same {"status","msg","data"} form as BaseJson.
 */
public class ModoBaseJson<T> extends BaseJson<T> {
}
