package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

public class ElectionTokenMessage extends AreYouLiveMessage {
	//utilizzo lo stesso tipo di messaggio utilizzato per sapere chi sono i nodi d'cui e i token
	
	public ElectionTokenMessage (InetAddress fromAddr, int fromPort, String idMsg
			,Address addrFailNode){
		super(fromAddr, fromPort, idMsg, addrFailNode);
		getHeader().setTipo("electionToken");
	}
	
	//La priorità è data dal fromPort del messaggio della MessageBase
	public int getPriority(){
		return header.getfromPort();
	}
}
