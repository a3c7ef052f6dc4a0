/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.pellavik.voip.service.xmpp.core;

class EmptyPlaceholder {

}
