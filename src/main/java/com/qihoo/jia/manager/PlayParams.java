/*
 * Groups five public strings for one owning PlayerControl; each starts null until assigned.
 */
package com.qihoo.jia.manager;

final class PlayParams {
	final PlayerControl owner;
	public String relays, sig, relayId, sn, playKey;

	PlayParams(PlayerControl owner) {
		this.owner = owner;
	}
}
