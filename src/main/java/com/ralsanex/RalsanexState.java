/*
 * Names nine states, from OFF through UPDATING and FINISHED to DISCONNECTED.
 */
package com.ralsanex;

enum RalsanexState {
	OFF,
	INITIALIZE,
	IDLE,
	SCANNING,
	CONNECTING,
	READY,
	UPDATING,
	FINISHED,
	DISCONNECTED
}
