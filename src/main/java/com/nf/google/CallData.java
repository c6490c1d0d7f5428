package com.nf.google;

/**
 * A Play Core command sent as JSON, e.g. {"executeName":"GotoReview"}.
 */
public class CallData {
    public String executeName;
}
