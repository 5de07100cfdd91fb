/*
 * Wraps CipherUtil to encrypt and decrypt strings with one key fixed at construction, namely the
 * key field passed through ByteEncoder with argument 2. encryptBytes encodes raw bytes the same
 * way before encrypting.
 */
package com.velraria.info;

import com.velraria.info.common.util.ByteEncoder;
import com.velraria.info.common.util.CipherUtil;

import java.util.Random;

public final class StringCipher {
  private static Random random = new Random();
  private String key = "";

  public StringCipher()
  {
    this.key = ByteEncoder.encode(this.key.getBytes(), 2);
  }

  /**
   * decrypt returns the ByteEncoder text produced here, not the original bytes, so the caller must
   * decode that text itself.
   */
  public final String encryptBytes(byte[] data)
  {
    String str2 = ByteEncoder.encode(data, 2);
    return CipherUtil.encrypt(this.key, str2);
  }

  public final String encrypt(String data) {
    return CipherUtil.encrypt(this.key, data);
  }

  public final String decrypt(String data) {
    return CipherUtil.decrypt(this.key, data);
  }
}
