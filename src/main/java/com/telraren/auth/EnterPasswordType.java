package com.telraren.auth;

/**
 * Types of input password
 */
public enum EnterPasswordType {

  /**
   * No data per constant. Reordering shifts ordinals.
   */
  LOGIN,
  CHANGE_PASSWORD
}
