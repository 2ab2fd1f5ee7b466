/*
 * Unit tests for StringUtils' phone check, digit check and password hash, each one checked against
 * literal inputs and outputs.
 */
package com.dranebex.hfbapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone and password rules that the login and register screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void mobileNumberRuleTakesOnlyElevenDigitsWithAKnownSecondDigit() {
        assertTrue(StringUtils.isMobileNO("13812345678"));
        // The same eleven digits starting "12" are refused, while the "138" number above is
        // accepted.
        assertFalse(StringUtils.isMobileNO("12812345678"));
        assertFalse(StringUtils.isMobileNO("1381234567"));
        assertFalse(StringUtils.isMobileNO(""));
        // isPhoneNum takes the "12" number that isMobileNO refuses, but rejects one with a letter
        // in it.
        assertTrue(StringUtils.isPhoneNum("12812345678"));
        assertFalse(StringUtils.isPhoneNum("1281234567a"));
    }

    @Test
    public void passwordIsSentAsLowercaseMd5Hex() {
        // The expected value is the well-known MD5 of "123456", written as 32 lowercase hex
        // digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.getMd5String("123456"));
    }
}
