/*
 * Runs rings of NodoClassificatore inside one JVM over local sockets, each test on its own block
 * of ports so rings from different tests do not collide. The Anello helpers build the rings, feed
 * the 14 training examples and wait for the trees; the tests then check token election, update
 * rounds, queued classification, node insertion and removal, error reporting and long message
 * streams, plus a ring of plain NetworkNode.
 */
package Src.LogicaDistribuito;

import static Src.Logica.ClassificatoreTest.carica;
import static Src.Logica.ClassificatoreTest.istanza;
import static Src.LogicaDistribuito.Anello.*;
import static org.junit.Assert.*;

import Src.Logica.Esempio;
import Src.Logica.Istanza;
import Src.Logica.TrainingSet;
import Src.Servizi.NetworkSupport.Address;
import Src.Servizi.NetworkSupport.ClassifyRequest;
import Src.Servizi.NetworkSupport.ILiveMessage;
import Src.Servizi.NetworkSupport.InsertRequest;
import Src.Servizi.NetworkSupport.NetworkNode;
import Src.Servizi.NetworkSupport.OffLineRequest;
import Src.Servizi.NetworkSupport.TokenMessage;
import Src.Servizi.NetworkSupport.UpdateMessage;
import Src.Servizi.NetworkSupport.UpdateRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AnelloTest {

	/**
	 * TOKEN_TIMEOUT is handed to the NodoClassificatore constructor through Anello; MESSAGGI is
	 * how many ILive messages a single connection must get through.
	 */
	static final int TOKEN_TIMEOUT = 12000, MESSAGGI = 100000;

	@Test
	public void lAvvioEleggeUnSoloToken() throws Exception {
		List<NodoClassificatore> nodi = crea(5100, 3, TOKEN_TIMEOUT);
		anello(nodi);
		aspetta("token eletto", 30, () -> nodi.get(0).hasToken() || nodi.get(1).hasToken() || nodi.get(2).hasToken());
		unSoloToken(nodi);
		anello(nodi);
	}

	@Test
	public void lUpdateDaATuttiLoStessoAlbero() throws Exception {
		// These nodes have a token timeout, so no manual token is given; osserva returns once all
		// three trees cover the 14 examples.
		List<NodoClassificatore> nodi = osserva(crea(5110, 3, TOKEN_TIMEOUT), false);
		assertEquals(0, nodi.get(0).getQueue("updateQueue").getSize());
		Istanza ist = istanza("pioggia", 10, 50, "forte");
		for (NodoClassificatore n : nodi)
			assertEquals("no", n.getClassificatore().classifica(ist));
		unSoloToken(nodi);

		// Un'osservazione fatta da 5111 fra il Collect e l'Update resta per il giro dopo.
		nodi.get(0).receivedUpdateRequest(new UpdateRequest(nuovaOsservazione()));
		// Losing the updated flag at 5111 shows the Collect has passed it; an observation queued
		// there now must wait for the next round, so the final wait expects 14 plus the two new
		// observations, 16.
		aspetta("Collect passato da 5111", 30, () -> !nodi.get(1).isUpdated());
		Thread.sleep(50);
		nodi.get(1).receivedUpdateRequest(new UpdateRequest(new Esempio(ts, ist, "si")));
		assertFalse("l'Update è arrivato troppo presto", nodi.get(1).isUpdated());
		aggiornati(nodi, 16);
	}

	@Test
	public void gliErroriDelClientArrivanoAlChiamante() throws Exception {
		NodoClassificatore n = new NodoClassificatore(5160);
		// A lone node connects to itself; closing that connection makes manageUpdateRequest fail,
		// and the request must stay in updateQueue rather than be lost.
		n.connectToNextNode();
		aspetta("connessione a se stesso", 5, () -> n.getCm().getConnection() != null);
		n.getCm().closeConnection();
		n.receivedUpdateRequest(new UpdateRequest(carica().getEsempio(0)));
		try {
			n.manageUpdateRequest();
			fail("il Collect non è partito");
		} catch (IOException e) { }
		assertEquals(1, n.getQueue("updateQueue").getSize());

		n.setNextNode(new Address(n.getAddress(), 5169));
		try {
			n.connectToNextNode();
			fail("nessuno ascolta su 5169");
		} catch (IOException e) { }
	}

	@Test(timeout = 60000)
	public void unaConnessioneRiceveMoltiMessaggi() throws Exception {
		NodoClassificatore n = new NodoClassificatore(5170);
		try (Socket s = new Socket(n.getAddress(), 5170)) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			for (int i = 0; i < MESSAGGI; i++) {
				out.writeObject(new ILiveMessage(n.getAddress(), 5179, "ILive " + i, false));
				// reset clears the stream's table of written objects, so the sender does not keep
				// all 100000 messages and each one arrives as a new object.
				out.reset();
			}
			// The token sent last proves every earlier message was read from the same connection.
			out.writeObject(new TokenMessage(n.getAddress(), 5179, "token"));
			out.flush();
			aspetta("il token dopo " + MESSAGGI + " messaggi", 60, n::hasToken);
		}
	}

	@Test
	public void laClassificazioneAspettaLAggiornamento() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream stampato = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stampato, true));
		try {
			List<NodoClassificatore> nodi = crea(5120, 3, TOKEN_TIMEOUT);
			NodoClassificatore n = nodi.get(1);
			// Before any tree exists the request waits in classifyQueue and nothing is printed;
			// once the trees are built it is answered, and umidita 90 is above 75, so no.
			n.receivedClassifyRequest(new ClassifyRequest(istanza("sole", 25, 90, "debole")));
			assertEquals(1, n.getQueue("classifyQueue").getSize());
			assertFalse(stampato.toString().contains("stata classificata"));
			osserva(nodi, false);
			aspetta("risposta", 10, () -> stampato.toString().contains("stata classificata no"));
			assertEquals(0, n.getQueue("classifyQueue").getSize());

			// With the tree present, the request is answered at once and never queued.
			n.receivedClassifyRequest(new ClassifyRequest(istanza("nuvoloso", 25, 90, "debole")));
			assertTrue(stampato.toString().contains("stata classificata si"));
			assertEquals(0, n.getQueue("classifyQueue").getSize());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void unNodoInseritoClassificaComeGliAltri() throws Exception {
		List<NodoClassificatore> nodi = osserva(crea(5130, 3, TOKEN_TIMEOUT), false);
		// The InsertRequest makes the program start a node on 5133, which is then found through
		// its ServerThread.
		nodi.get(2).receivedIsertRequest(new InsertRequest());
		aspetta("nodo 5133 nell'anello", 30, () -> nodoSullaPorta(5133) != null && nodoSullaPorta(5133).hasToken());
		NodoClassificatore nuovo = nodoSullaPorta(5133);
		nodi.add(nuovo);
		// In the ring 5130, 5131, 5132, 5133 the second successor of 5133 is 5131; reaching it
		// shows the add round is closed.
		aspetta("giro add chiuso", 10, () -> nuovo.getNextSecondNode().getPort() == 5131);
		anello(nodi);
		aggiornati(nodi, 14);
		// The inserted node takes the ring's token timeout.
		assertEquals(TOKEN_TIMEOUT, nuovo.getTokenTimeout());

		// nuovaOsservazione labels a nuvoloso instance no, so after the 15-example update the new
		// node must answer no as well.
		nodi.get(0).receivedUpdateRequest(new UpdateRequest(nuovaOsservazione()));
		aggiornati(nodi, 15);
		nuovo.receivedClassifyRequest(new ClassifyRequest(istanza("nuvoloso", 25, 70, "forte")));
		assertEquals(0, nuovo.getQueue("classifyQueue").getSize());
		assertEquals("no", nuovo.getClassificatore().classifica(istanza("nuvoloso", 25, 70, "forte")));
		unSoloToken(nodi);
	}

	@Test
	public void unNodoVaOffline() throws Exception {
		List<NodoClassificatore> nodi = crea(5140, 4, TOKEN_TIMEOUT);
		aspetta("token eletto", 30, () -> nodi.get(0).hasToken());
		// Removing 5142 should leave 5141 pointing to 5143 and 5143 pointing back to 5141.
		nodi.get(2).receivedOffLineRequest(new OffLineRequest());
		List<NodoClassificatore> vivi = new ArrayList<>(Arrays.asList(nodi.get(0), nodi.get(1), nodi.get(3)));
		aspetta("anello chiuso senza 5142", 30, () -> nodi.get(1).getNextNode().getPort() == 5143 && nodi.get(3).getLastNode().getPort() == 5141);
		anello(vivi);
		aspetta("token oltre 5141", 15, () -> nodi.get(0).hasToken());
		unSoloToken(vivi);
	}

	@Test(timeout = 30000)
	public void testRete1ChiudeLAnelloEInvia() throws Exception {
		NetworkNode[] nodi = new NetworkNode[5];
		nodi[0] = new NetworkNode(5150);
		for (int i = 0; i < 4; i++)
			nodi[i + 1] = nodi[i].addInNet();
		for (int i = 0; i < 5; i++) {
			NetworkNode n = nodi[i];
			assertEquals(nodi[(i + 1) % 5].getPort(), n.getNextNode().getPort());
			aspetta("connessione di " + n.getPort(), 5, () -> n.getCm().getConnection() != null);
			// Each node's client connection goes to its next node's port.
			assertEquals(n.getNextNode().getPort(), n.getCm().getConnectionPort());
		}
		TrainingSet ts = carica();
		assertTrue(nodi[0].sendMessage(new UpdateMessage(nodi[0].getAddress(), nodi[0].getPort(), "msg0", ts)));
		// 5151 must accept the connection and read the message whose id is msg0.
		aspetta("connessione accettata da 5151", 5, () -> nodi[1].getSm().getServerThread() != null);
		assertEquals("msg0", nodi[1].receiveMessage().getHeader().getIdMsg());
	}
}
