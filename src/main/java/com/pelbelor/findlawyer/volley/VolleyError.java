package com.pelbelor.findlawyer.volley;

/**
 * 交给 MyListener 的网络错误，包装 Volley 自身的 VolleyError（保留其消息，并以它为 cause）。
 */
public class VolleyError extends Exception {

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
    }
}
