/*
 * Four constants without fields: JOINED, LEFT, DATA and TEXT.
 */
package com.telraren.chat.model;

public enum MessageType {
	JOINED,
	LEFT,
	DATA,
	TEXT
}
