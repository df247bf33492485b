/*
 * Each BagState subclass supplies two long values, an id hash and a content hash. BagTickets
 * computes both once in its constructor. BagButtons derives its content hash from its single flag.
 * BagIdle and BagEmpty return constants and are reached through shared singleton instances.
 */
package com.telraren.bag;

import com.telraren.events.model.EventTicket;

import java.util.ArrayList;
import java.util.List;

public abstract class BagState {

	public abstract long getContentHash();

	public abstract long getIdHash();

	public static final class BagTickets extends BagState {

		public final long idHash;
		public final long contentHash;
		public final List<EventTicket> tickets;
		public boolean isConfirmed;
		public boolean isSelected;

		public BagTickets(List tickets) {
			this.tickets = tickets;
			isConfirmed = false;
			isSelected = false;
			// Derived from this object's identity hash, so two groups holding equal tickets still
			// get different id hashes, and a clone gets a new one.
			idHash = Integer.toHexString(System.identityHashCode(this)).hashCode();
			// Computed once, while both flags are false, so later changes to isConfirmed,
			// isSelected or the list do not change it. For example, the hashed string is the
			// list's toString followed by "falsefalse".
			contentHash = ("" + tickets + isSelected + isConfirmed).hashCode();
		}

		@Override
		public final long getIdHash() {
			return idHash;
		}

		/** A new group over a copy of the ticket list, with the same flags. */
		@Override
		public BagTickets clone() {
			BagTickets copy = new BagTickets(new ArrayList<>(tickets));
			copy.isConfirmed = isConfirmed;
			copy.isSelected = isSelected;
			return copy;
		}

		@Override
		public final long getContentHash() {
			return contentHash;
		}
	}

	public static final class BagButtons extends BagState {

		public boolean hasEnoughCoins = true;

		@Override
		public final long getIdHash() {
			return 1L;
		}

		@Override
		public final long getContentHash() {
			// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
			return hasEnoughCoins ? 1231 : 1237;
		}

		@Override
		public final String toString() {
			return "BagButtons(hasEnoughCoins=" + hasEnoughCoins + ')';
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof BagButtons)) {
				return false;
			}
			BagButtons other = (BagButtons) o;
			return hasEnoughCoins == other.hasEnoughCoins;
		}

		@Override
		public final int hashCode() {
			int boolHash = 0;
			return (hasEnoughCoins ? 1 : 0) + boolHash;
		}
	}

	public static final class BagIdle extends BagState {

		public static final BagIdle READY = new BagIdle();

		@Override
		public final long getIdHash() {
			return 1L;
		}

		@Override
		public final long getContentHash() {
			return 1L;
		}
	}

	public static final class BagEmpty extends BagState {

		public static final BagEmpty EMPTY = new BagEmpty();

		@Override
		public final long getIdHash() {
			return 0L;
		}

		@Override
		public final long getContentHash() {
			return 0L;
		}
	}
}
