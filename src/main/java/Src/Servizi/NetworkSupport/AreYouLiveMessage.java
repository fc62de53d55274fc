/*
 * A liveness probe whose header type is "AreYouLive" and which carries the Address of the node
 * reported as failed. ElectionTokenMessage reuses it under its own type.
 */
package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

public class AreYouLiveMessage extends Message{
	//Necessito per sapere chi
	protected Address addr; // è il nodo fallito
	
	public AreYouLiveMessage(InetAddress from, int fromPort, String idMsg
							,Address addrFailNode) {
		super(from, fromPort, idMsg);
		getHeader().setTipo("AreYouLive");
		addr = addrFailNode;
	}
	public Address getNodeFailAddress(){
		return addr;
	}
	public void setNodeFailAddress(Address addr){
		this.addr = addr;
	}
}
