/*
 * Passes each string given to testCall on to the callback supplied at construction.
 */
package com.elvivio.transtalk.test;

public class TestClass{
    private TestInterface testInterface;
    public TestClass(TestInterface testInterface){
        this.testInterface = testInterface;
    }
    public void testCall(String s){
        testInterface.callbackFunc(s);
    }
}
