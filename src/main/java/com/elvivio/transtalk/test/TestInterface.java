/*
 * Single callback that receives a string; TestClass invokes it from testCall.
 */
package com.elvivio.transtalk.test;

public interface TestInterface {
    public void callbackFunc(String s);
}
