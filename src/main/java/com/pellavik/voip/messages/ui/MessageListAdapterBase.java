/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pellavik.voip.messages.ui;

class MessageListAdapterBase {

}
