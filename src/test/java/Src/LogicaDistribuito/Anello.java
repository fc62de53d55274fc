package Src.LogicaDistribuito;

import static Src.Logica.ClassificatoreTest.carica;
import static Src.Logica.ClassificatoreTest.istanza;
import static org.junit.Assert.*;

import Src.Logica.Esempio;
import Src.Logica.TrainingSet;
import Src.Servizi.NetworkSupport.NetworkNode;
import Src.Servizi.NetworkSupport.ServerThread;
import Src.Servizi.NetworkSupport.TokenMessage;
import Src.Servizi.NetworkSupport.UpdateRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Anelli di NodoClassificatore per i test, costruiti come fa testRete2. */
class Anello {

	/**
	 * Set by osserva; nuovaOsservazione reads it, so osserva must run first.
	 */
	static TrainingSet ts;

	/** Il primo nodo sulla porta data, gli altri con addInNet; tokenTimeout 0: nodi senza token timeout. */
	static List<NodoClassificatore> crea(int port, int nNodi, int tokenTimeout) throws Exception {
		return crea(port, nNodi, tokenTimeout, 0);
	}

	/** Come sopra, con una pausa di pausa ms dopo ogni addInNet. */
	static List<NodoClassificatore> crea(int port, int nNodi, int tokenTimeout, long pausa) throws Exception {
		List<NodoClassificatore> nodi = new ArrayList<>();
		// tokenTimeout 0 picks the constructor without a token timeout.
		nodi.add(tokenTimeout > 0 ? new NodoClassificatore(port, tokenTimeout) : new NodoClassificatore(port));
		for (int i = 1; i < nNodi; i++) {
			nodi.add((NodoClassificatore) nodi.get(i - 1).addInNet());
			// The pause spaces the joins out; 0 adds the nodes back to back.
			if (pausa > 0) Thread.sleep(pausa);
		}
		return nodi;
	}

	/** Consegna gli esempi del TrainingSet ai nodi come osservazioni; senza token timeout dà il primo token. */
	static List<NodoClassificatore> osserva(List<NodoClassificatore> nodi, boolean primoToken) throws Exception {
		ts = carica();
		for (int i = 0; i < ts.getSize(); i++)
			nodi.get(i % nodi.size()).receivedUpdateRequest(new UpdateRequest(ts.getEsempio(i)));
		if (primoToken)
			nodi.get(0).manageTokenMessage(new TokenMessage(nodi.get(0).getAddress(), nodi.get(0).getPort(), "primo token"));
		// 14 is the number of examples in the file.
		aggiornati(nodi, 14);
		return nodi;
	}

	/** Attende che ogni nodo abbia l'albero costruito sugli stessi n esempi. */
	static void aggiornati(List<NodoClassificatore> nodi, int n) throws Exception {
		aspetta("alberi su " + n + " esempi", 90, () -> {
			for (NodoClassificatore x : nodi)
				if (!x.isUpdated() || x.getClassificatore() == null || x.getClassificatore().getTrainingSet().getSize() != n) return false;
			return true;
		});
		for (NodoClassificatore x : nodi)
			assertEquals(nodi.get(0).getClassificatore().getAlbero().toString(), x.getClassificatore().getAlbero().toString());
	}

	/** Un'osservazione che l'albero del TrainingSet non copre (nuvoloso dà si). */
	static Esempio nuovaOsservazione() throws Exception {
		// Labelled no while the tree gives si for nuvoloso, so classification shows whether the
		// observation has arrived.
		return new Esempio(ts, istanza("nuvoloso", 25, 70, "forte"), "no");
	}

	static void aspetta(String cosa, int secondi, Callable<Boolean> condizione) throws Exception {
		long fine = System.currentTimeMillis() + secondi * 1000L;
		while (!condizione.call()) {
			// The deadline is checked after the condition, so the condition is always tried at
			// least once.
			if (System.currentTimeMillis() > fine) fail("Non è successo in " + secondi + " s: " + cosa);
			Thread.sleep(20);
		}
	}

	/** n è successivo di m: controlla i riferimenti di entrambi. */
	static void collegati(NetworkNode m, NetworkNode n) {
		assertEquals("successivo di " + m.getPort(), n.getPort(), m.getNextNode().getPort());
		assertEquals("precedente di " + n.getPort(), m.getPort(), n.getLastNode().getPort());
	}

	/** Entro qualche secondo i nodi vivi formano l'anello nell'ordine dato, secondi successivi compresi. */
	static void anello(List<NodoClassificatore> vivi) throws Exception {
		long fine = System.currentTimeMillis() + 10000;
		while (true) {
			try { controllaAnello(vivi); return; }
			catch (AssertionError e) { if (System.currentTimeMillis() > fine) throw e; }
			Thread.sleep(20);
		}
	}

	static void controllaAnello(List<NodoClassificatore> vivi) {
		for (int i = 0; i < vivi.size(); i++) {
			// The modulo wraps round: the last node's successor is the first.
			collegati(vivi.get(i), vivi.get((i + 1) % vivi.size()));
			assertEquals("secondo successivo di " + vivi.get(i).getPort(), vivi.get((i + 2) % vivi.size()).getPort(), vivi.get(i).getNextSecondNode().getPort());
		}
	}

	/**
	 * Per un giro e mezzo: mai due nodi vivi con il token (oltre l'istante del passaggio),
	 * e ciascuno lo ha avuto.
	 */
	static void unSoloToken(List<NodoClassificatore> vivi) throws Exception {
		boolean[] visto = new boolean[vivi.size()];
		// 3 s per node, 9 s for three nodes.
		long fine = System.currentTimeMillis() + vivi.size() * 3000L, doppio = 0;
		while (System.currentTimeMillis() < fine) {
			int conToken = 0;
			for (int i = 0; i < vivi.size(); i++)
				if (vivi.get(i).hasToken()) { conToken++; visto[i] = true; }
			// A brief overlap during the hand-off is tolerated; two holders for 500 ms or more
			// fail the test.
			if (conToken < 2) doppio = 0;
			else if (doppio == 0) doppio = System.currentTimeMillis();
			else assertTrue("due token nell'anello", System.currentTimeMillis() - doppio < 500);
			Thread.sleep(10);
		}
		for (int i = 0; i < vivi.size(); i++)
			assertTrue("il token non è passato da " + vivi.get(i).getPort(), visto[i]);
	}

	/** Il nodo creato dentro il programma (da una InsertRequest) che ascolta sulla porta data. */
	static NodoClassificatore nodoSullaPorta(int port) throws Exception {
		// Nodes created by an InsertRequest are not handed back, so they are found through the
		// private field of their server thread; the field name must match.
		Field node = ServerThread.class.getDeclaredField("node");
		node.setAccessible(true);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ServerThread && ((NetworkNode) node.get(t)).getPort() == port)
				return (NodoClassificatore) node.get(t);
		return null;
	}
}
