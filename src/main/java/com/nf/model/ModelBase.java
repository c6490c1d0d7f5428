/*
 * Base class for models whose string form is their fastjson JSON serialization.
 */
package com.nf.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.nf.pool.IReference;

/**
 * 模型基类
 */
public class ModelBase extends IReference {

    @Override
    @JSONField(serialize = false)
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    @JSONField(serialize = false)
    public String toJSString(){
        // Every double quote becomes a single one, including quotes inside values: {"a":"b"} turns
        // into {'a':'b'}.
        return toString().replace("\"","'");
    }
}
