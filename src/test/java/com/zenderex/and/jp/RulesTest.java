/*
 * Checks BaseJson's success rule as parsed by Gson: status 1 is success, while status 0 or no
 * status at all is not.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenderex.and.jp.bean.BaseJson;

import org.junit.Test;

public class RulesTest {

    @Test
    public void onlyStatus1IsSuccess() {
        Gson gson = new Gson();
        assertTrue(gson.fromJson("{\"status\":1}", BaseJson.class).isSuccess());
        assertFalse(gson.fromJson("{\"status\":0}", BaseJson.class).isSuccess());
        // An object without status still parses, but it must not count as success.
        assertFalse(gson.fromJson("{}", BaseJson.class).isSuccess());
    }
}
