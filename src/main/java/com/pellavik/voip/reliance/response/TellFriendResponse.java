/*
 * Tell-a-friend reply parser that adds only its own namespace to the base parsing.
 */
package com.pellavik.voip.reliance.response;

public class TellFriendResponse extends BaseResponse
{
	@Override
	String getNamespace()
	{
		return "Rnet_Frmwrk_Prof_MCTellFriend";
	}
}
