package Src.LogicaDistribuito;

import static Src.Logica.ClassificatoreTest.istanza;
import static Src.LogicaDistribuito.Anello.*;
import static org.junit.Assert.*;

import Src.Servizi.NetworkSupport.ClassifyRequest;
import Src.Servizi.NetworkSupport.FailRequest;
import Src.Servizi.NetworkSupport.UpdateRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GuastiTest {

	/**
	 * Il terzo nodo dei quattro è caduto: l'anello si chiude, il token gira, si aggiorna
	 * (gli alberi arrivano a esempi esempi) e si classifica.
	 */
	static void anelloSenzaIlTerzo(List<NodoClassificatore> nodi, int secondi, int esempi) throws Exception {
		// 5x01 is the second node; its successor must become the fourth.
		aspetta("5x01 scavalca il nodo caduto", secondi, () -> nodi.get(1).getNextNode().getPort() == nodi.get(3).getPort());
		List<NodoClassificatore> vivi = new ArrayList<>(Arrays.asList(nodi.get(0), nodi.get(1), nodi.get(3)));
		anello(vivi);
		// The token must reach 5x01 and then leave it, crossing the point where the node fell.
		aspetta("token oltre 5x01", 15, () -> nodi.get(1).hasToken());
		aspetta("token oltre 5x01", 15, () -> !nodi.get(1).hasToken());
		unSoloToken(vivi);

		nodi.get(0).receivedUpdateRequest(new UpdateRequest(nuovaOsservazione()));
		aggiornati(vivi, esempi);
		NodoClassificatore n = nodi.get(3);
		n.receivedClassifyRequest(new ClassifyRequest(istanza("nuvoloso", 25, 70, "forte")));
		assertEquals(0, n.getQueue("classifyQueue").getSize());
		assertEquals("no", n.getClassificatore().classifica(istanza("nuvoloso", 25, 70, "forte")));
	}

	@Test
	public void cadeUnNodoSenzaToken() throws Exception {
		// No token timeout, so the first token is handed over by hand.
		List<NodoClassificatore> nodi = osserva(crea(5200, 4, 0), true);
		aspetta("token a 5203", 15, () -> nodi.get(3).hasToken());
		nodi.get(2).simulaFailSenzaToken();
		// 15: the 14 examples plus the new observation.
		anelloSenzaIlTerzo(nodi, 30, 15);
	}

	@Test
	public void cadeIlNodoCheHaIlToken() throws Exception {
		// With a 20 s token timeout the loss is noticed later, hence 90 s.
		List<NodoClassificatore> nodi = osserva(crea(5210, 4, 20000), false);
		nodi.get(2).receivedFailRequest(new FailRequest());
		anelloSenzaIlTerzo(nodi, 90, 15);
	}

	@Test
	public void unCollectPersoTrovaIlNodoCaduto() throws Exception {
		List<NodoClassificatore> nodi = osserva(crea(5220, 4, 0), true);
		aspetta("token a 5223", 15, () -> nodi.get(3).hasToken());
		nodi.get(0).receivedUpdateRequest(new UpdateRequest(nuovaOsservazione()));
		nodi.get(2).simulaFailSenzaToken();
		aspetta("collect partito", 15, () -> !nodi.get(0).isUpdated());
		// For a minute the Collect is lost and 5221 still points to the fallen 5222.
		Thread.sleep(60000);
		assertEquals("prima del timeout del Collect", 5222, nodi.get(1).getNextNode().getPort());
		// L'osservazione del Collect perso torna nel giro successivo, con quella nuova.
		anelloSenzaIlTerzo(nodi, 60, 16);
	}

	/**
	 * Quattro nodi con token timeout di 8 s, aggiunti con addInNet dopo la pausa data: il secondo cade
	 * con il token appena il primo lo ha avuto; l'anello si chiude e un solo token gira fra i tre vivi.
	 */
	static void cadeIlSecondoColToken(int port, long pausa) throws Exception {
		List<NodoClassificatore> nodi = crea(port, 4, 8000, pausa);
		aspetta("primo token", 30, () -> nodi.get(0).hasToken());
		nodi.get(1).receivedFailRequest(new FailRequest());
		List<NodoClassificatore> vivi = Arrays.asList(nodi.get(0), nodi.get(2), nodi.get(3));
		// port + 2 is the third node, the successor once the second falls.
		aspetta("5x00 scavalca il nodo caduto", 60, () -> nodi.get(0).getNextNode().getPort() == port + 2);
		anello(vivi);
		aspetta("un nuovo token", 60, () -> vivi.stream().anyMatch(NodoClassificatore::hasToken));
		unSoloToken(vivi);
	}

	@Test
	public void cadeColTokenInUnAnelloCostruitoAdagio() throws Exception {
		// 1500 ms between joins.
		cadeIlSecondoColToken(5230, 1500);
	}

	@Test
	public void cadeColTokenSubitoDopoLaPrimaElezione() throws Exception {
		// No pause: the fail comes right after the first election.
		cadeIlSecondoColToken(5240, 0);
	}
}
