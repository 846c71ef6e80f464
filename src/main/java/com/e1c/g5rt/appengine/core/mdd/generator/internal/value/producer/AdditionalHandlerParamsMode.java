/*
 * Maps the handler-parameter mode names stored in annotation details to constants. getByValue
 * scans all constants and matches the text exactly and case-sensitively, so "contentOnly" yields
 * CONTENT_ONLY, while "ContentOnly", null or any unknown text throws IllegalArgumentException.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

public enum AdditionalHandlerParamsMode {
    CONTENT_AND_VALUE("contentAndValue"),

    CONTENT_ONLY("contentOnly"),

    VALUE_ONLY("valueOnly");

    private final String value;

    AdditionalHandlerParamsMode(String value) {
        this.value = value;
    }

    public String value() { return value; }

    public static AdditionalHandlerParamsMode getByValue(String value) {
        for(AdditionalHandlerParamsMode mode: AdditionalHandlerParamsMode.values()) {
            if(mode.value.equals(value)){
                return mode;
            }
        }
        throw new IllegalArgumentException("Illegal value " + value + " for AdditionalHandlerParamsMode");
    }
}
