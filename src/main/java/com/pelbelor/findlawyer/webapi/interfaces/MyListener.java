/*
 * Generic callback pair: onResponse receives a typed result and onErrorResponse a VolleyError, so
 * implementers must supply both.
 */
package com.pelbelor.findlawyer.webapi.interfaces;

import com.pelbelor.findlawyer.volley.VolleyError;

public abstract class MyListener<T> {

    public abstract void onResponse(T response);

    public abstract void onErrorResponse(VolleyError error);

}
