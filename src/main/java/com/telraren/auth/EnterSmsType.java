/*
 * Four constants with no fields or behavior: SIGNUP, RESET, UPDATE_PHONE and UNCONFIRMED.
 */
package com.telraren.auth;

public enum EnterSmsType {

  SIGNUP,
  RESET,
  UPDATE_PHONE,
  UNCONFIRMED
}
