/*
 * Four constants without fields: APPROVE_DECLINE, APPROVED, VIEW_TICKETS and NO_ACTIONS.
 */
package com.telraren.chat.model;

public enum ChatTicketActions {
	APPROVE_DECLINE,
	APPROVED,
	VIEW_TICKETS,
	NO_ACTIONS
}
