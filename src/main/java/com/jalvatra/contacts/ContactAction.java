/*
 * Kind of change a ContactChange reports: addition or deletion.
 */
package com.jalvatra.contacts;

public enum ContactAction {
	ADD, DEL
}
