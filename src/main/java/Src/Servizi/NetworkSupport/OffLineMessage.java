package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

/**
 * ServerThreadClassificatore dispatches type "offline" to manageOffLineMessage.
 */
public class OffLineMessage extends Message {
	
	Address node;
	boolean token; //boolean a true quando si manda il msg per notificare
	//il fallimento di un nodo col token
	public OffLineMessage(InetAddress fromAddr, int fromPort, String idMsg, Address node, boolean token) {
		super(fromAddr, fromPort, idMsg);
		header.setTipo("offline");
		this.node = node;
		this.token = token;
	}
	public Address getContent(){
		return node;
	}
	public boolean withToken(){
		return token;
	}
	
}
