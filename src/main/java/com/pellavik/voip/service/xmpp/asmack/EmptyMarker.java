/*
 * Empty package-private class with no members or behaviour.
 */
package com.pellavik.voip.service.xmpp.asmack;

class EmptyMarker {
}
