/*
 * Static helpers that turn JSON text into an object of a given class and turn an object into JSON,
 * creating a fresh Gson for each call. Any exception Gson throws is rethrown as a
 * BusinessException, so callers handle one checked type.
 */
package com.pelbelor.findlawyer.utils;

import com.google.gson.Gson;
import com.pelbelor.findlawyer.exception.BusinessException;
import com.pelbelor.findlawyer.exception.ErrorMessage;

/**
 *  JSON解析工具类
 */
public class Json_U {
    private Json_U() {}//防止实例化

    public static <T> T parseJsonToObj(String jsonStr, Class<T> clazz)
            throws BusinessException {
        T obj = null;
        try {
            // 初始化此对象并开始使用
            Gson sGson = new Gson();
            // Empty or null input yields null rather than an error, so callers still need a null
            // check.
            obj = sGson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            throw new BusinessException(new ErrorMessage("网络故障，请您稍后再试"));
        }
        return obj;
    }

    /**
     * 将Object对象转换为Json字符串
     * @param obj
     * @return
     * @throws BusinessException
     */
    public static String objToJsonStr(Object obj) throws BusinessException {
        String json = null;
        try {
            // 初始化此对象 并开始使用
            Gson sGson = new Gson();
            // Gson writes a null argument as the text null.
            json = sGson.toJson(obj);
        } catch (Exception e) {
            throw new BusinessException();
        }
        return json;
    }

}
