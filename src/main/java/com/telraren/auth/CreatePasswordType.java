/*
 * Four constants with no fields or behavior: CREATE, CHANGE, RESET and MIGRATION.
 */
package com.telraren.auth;

public enum CreatePasswordType {

  CREATE,
  CHANGE,
  RESET,
  MIGRATION
}
