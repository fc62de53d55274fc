/*
 * Message whose header type is "update" and which carries an ExampleSet as its content, storing
 * the reference it was given.
 */
package Src.Servizi.NetworkSupport;

import Src.Logica.ExampleSet;

import java.net.InetAddress;

public class UpdateMessage extends Message
{
	protected ExampleSet content;

	public UpdateMessage(InetAddress fromAddr, int fromPort, String idMsg, ExampleSet es)
	{
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("update");
		content = es;
	}

	public ExampleSet getContent()
	{
		return content;
	}
}
