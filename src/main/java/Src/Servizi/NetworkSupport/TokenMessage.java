/*
 * Message with no payload whose header type is set to "token".
 */
package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

public class TokenMessage extends Message
{
	public TokenMessage(InetAddress fromAddr, int fromPort, String idMsg)
	{
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("token");
	}
}
