/*
 * Declares a pair of string transforms, one to encode and one to decode.
 */
package com.huawei.ide.trace.security;

public interface SecurityInterface {

    String encoder(String string);

    String decoder(String string);

}
