package Src.Servizi.NetworkSupport;

import java.net.InetAddress;

//Messaggio del tipo "ci sono ancora anche se ho
//fatto l'update"
public class ILiveMessage extends Message{
	//true nel caso di eio di ricevere un Messaggio
	//stile AreYouLive (un messaggio di recovery)
	protected boolean recoveryMsg;
	/**
	 * recovery is true when this answers an AreYouLive or electionToken message, and false when it
	 * answers a token.
	 */
	public ILiveMessage(InetAddress fromAddr,
			int fromPort, String idMsg, boolean recovery) {
		super(fromAddr, fromPort, idMsg);
		getHeader().setTipo("ILive");
		recoveryMsg = recovery;
	}
	public boolean isRecoveryMsg(){
		return recoveryMsg;
	}
}
