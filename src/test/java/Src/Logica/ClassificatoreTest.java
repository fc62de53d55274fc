/*
 * Checks the single-process classifier end to end: the Dichiarazione of attributes and classes,
 * reading the 14-example TrainingSet from its XML file, building and querying the decision tree
 * through Controller, splitting off a testing set, XML round trips and saving, read errors,
 * entropy and partitioning, and leaf cases with missing or contradictory examples. The static
 * helpers carica and istanza load the shared TrainingSet and build instances, and the ring tests
 * reuse them.
 */
package Src.Logica;

import static org.junit.Assert.*;

import Src.Controllo.Controller;
import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.Exception.ElementNotFoundException;
import Src.Servizi.ServiziXML.LibreriaDOM.DocumentHandler;
import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;
import Src.Test.ProvaObjectStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClassificatoreTest {

	static final String TS = "c:/progetti/Classificatore/TrainingSet.xml";
	/**
	 * JUnit makes a new test object for each test method, so each test gets its own Controller.
	 */
	final Controller controller = new Controller();

	public static TrainingSet carica() throws Exception {
		return (TrainingSet) new DocumentHandler(TS).loadElementFromXML("elenco", "id", "1");
	}

	/**
	 * Builds the four attributes in declared order; passing null for vento leaves that attribute
	 * out, which is how the classification test provokes AttributeNotFoundException.
	 */
	public static Istanza istanza(String cielo, int temperatura, int umidita, String vento) throws Exception {
		ArrayList l = new ArrayList();
		l.add(new AttributoDiscreto("cielo", cielo));
		l.add(new AttributoContinuo("temperatura", temperatura));
		l.add(new AttributoContinuo("umidita", umidita));
		if (vento != null) l.add(new AttributoDiscreto("vento", vento));
		return new Istanza(l);
	}

	/**
	 * Fixes umidita at 60 and vento at debole, so only cielo, temperatura and the class vary in
	 * the hand-made sets.
	 */
	static Esempio esempio(TrainingSet ts, String cielo, int temperatura, String classe) throws Exception {
		return new Esempio(ts, istanza(cielo, temperatura, 60, "debole"), classe);
	}

	static Document nuovoDocumento() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	@Test
	public void laDichiarazioneElencaAttributiEClassi() throws Exception {
		Dichiarazione d = new Dichiarazione();
		assertEquals("[si, no]", d.getNomeClassi().toString());
		assertEquals("[cielo, temperatura, umidita, vento]", d.getNomeAttributi().toString());
		assertEquals(20, d.getSogliaAttributoContinuo("temperatura"));
		assertEquals("[sole, nuvoloso, pioggia]", d.getValoriPossibiliAttributoDiscreto("cielo").toString());
		assertTrue(d.toString().contains("umidita:    tipo: Continuo    soglia: 75\n"));
	}

	@Test
	public void ilTrainingSetSiLeggeDalFile() throws Exception {
		TrainingSet ts = carica();
		assertEquals(14, ts.getSize());
		assertEquals("  sole  30  85  debole", ts.getEsempio(0).getIstanza().toString());
		assertEquals("no", ts.getEsempio(0).getClasse());
		assertEquals("si", ts.getEsempio(2).getClasse());
	}

	@Test
	public void ilControllerClassificaEMostraLAlbero() throws Exception {
		Classificatore cl = controller.creaClassificatore(TS);
		assertEquals("si", controller.classifica(cl, istanza("sole", 25, 60, "forte")));
		// umidita 75 is the declared threshold: 76 falls on the >75 branch and gives no, while 75
		// stays on the lower branch and gives si.
		assertEquals("no", controller.classifica(cl, istanza("sole", 25, 76, "debole")));
		assertEquals("si", controller.classifica(cl, istanza("sole", 25, 75, "debole")));
		assertEquals("no", controller.classifica(cl, istanza("pioggia", 10, 50, "forte")));
		assertTrue(controller.isCorrect(cl));
		String albero = cl.getAlbero().toString();
		assertTrue(albero, albero.contains("[RADICE, cielo=sole, umidita>75]   CLASSE:no   livello: 2\n"));
		assertTrue(albero, albero.contains("[RADICE, cielo=nuvoloso]   CLASSE:si   livello: 1\n"));
		try {
			controller.classifica(cl, istanza("pioggia", 10, 50, null));
			fail("manca il vento");
		} catch (AttributeNotFoundException e) { }
	}

	@Test
	public void ilTestingSetMisuraLErrore() throws Exception {
		Classificatore cl = controller.creaClassificatore("c:/progetti/Classificatore/Zoo.xml");
		// Afterwards the same Classificatore holds 8 examples in its training set and 2 in its
		// testing set.
		assertSame(cl, controller.creaTestingSet(cl, 2));
		assertEquals(8, cl.getTrainingSet().getSize());
		ExampleSet testing = cl.getTestingSet();
		assertEquals(2, testing.getSize());
		int errati = 0;
		for (int i = 0; i < testing.getSize(); i++)
			if (!cl.classifica(testing.getEsempio(i).getIstanza()).equals(testing.getEsempio(i).getClasse())) errati++;
		// The error is the fraction of wrong answers times 100, printed as a float with a percent
		// sign: with 1 wrong out of 2, 1/2*100 gives "50.0%".
		assertEquals(((float) errati) / 2 * 100 + "%", cl.valutaErroreSulTestingSet());
		assertTrue(controller.isCorrect(cl));
	}

	@Test
	public void gliOggettiSiScrivonoInXml() throws Exception {
		TrainingSet ts = carica();
		Document doc = nuovoDocumento();
		Esempio e = ts.getEsempio(0);
		Element el = e.objToXml(doc);
		assertEquals("no", LibreriaDOM.getValue(el, "classe"));
		Esempio letto = (Esempio) e.xmlToObj(el);
		assertEquals(e.toString(), letto.toString());
		assertEquals("no", letto.getClasse());
		Element ist = e.getIstanza().objToXml(doc);
		assertEquals("85", LibreriaDOM.getValue(ist, "umidita"));
		assertEquals(14, ts.objToXml(doc).getElementsByTagName("esempio").getLength());
		TrainingSet tsLetto = (TrainingSet) ts.xmlToObj(ts.objToXml(doc));
		assertEquals(ts.toString(), tsLetto.toString());
		assertEquals(ts.getDichiarazione().toString(), tsLetto.getDichiarazione().toString());

		// saveElementInXML rewrites the whole file at its path, so the test writes to a temporary
		// copy and leaves the shared TrainingSet file unchanged.
		File copia = File.createTempFile("TrainingSet", ".xml");
		copia.deleteOnExit();
		Files.copy(new File(TS).toPath(), copia.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Element salvato = new DocumentHandler(copia.getPath()).saveElementInXML(ts, "elenco", "id");
		// The copy already holds elenco id 1, so counting up from 1 the first free id is 2; the
		// file then has the 14 original plus 14 new esempio elements.
		assertEquals("2", salvato.getAttribute("id"));
		Document riletto = LibreriaDOM.loadDocument(copia.getPath());
		assertEquals(2, LibreriaDOM.getSize(riletto, "elenco"));
		assertEquals(28, LibreriaDOM.getSize(riletto, "esempio"));
		assertEquals("2", LibreriaDOM.getElement(riletto, "elenco", 1).getAttribute("id"));
	}

	@Test
	public void provaObjectStreamScriveIlSuoFile() throws Exception {
		File f = new File("provaObjectStream.txt");
		ProvaObjectStream.main(null);
		// ProvaObjectStream is expected to have written an int and then a String, read back in
		// that order; the file is removed even if a check fails.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			assertEquals(12345, in.readInt());
			assertEquals("Today", in.readObject());
		} finally {
			f.delete();
		}
	}

	@Test
	public void erroriDiLettura() throws Exception {
		try {
			// No elenco has id 9, so the lookup finds nothing and the handler throws instead of
			// returning null.
			new DocumentHandler(TS).loadElementFromXML("elenco", "id", "9");
			fail("non c'è l'elenco 9");
		} catch (ElementNotFoundException e) { }

		Document doc = nuovoDocumento();
		Element el = istanza("neve", 10, 50, "forte").objToXml(doc);
		// neve is not among the declared cielo values, so the instance built against the
		// Dichiarazione ends up with 3 attributes and asking for cielo throws.
		Istanza ist = new Istanza(el, new Dichiarazione());
		assertEquals(3, ist.getSize());
		try {
			ist.getAttributo("cielo");
			fail("neve non è un valore dichiarato");
		} catch (AttributeNotFoundException e) { }
	}

	@Test
	public void entropiaESceltaDellAttributo() throws Exception {
		TrainingSet ts = carica();
		AlberoDecisionale albero = new AlberoDecisionale(ts);
		// Expected entropy in bits of a 9 to 5 class split over 14 examples, about 0.940.
		double atteso = -(9.0 / 14) * Math.log(9.0 / 14) / Math.log(2) - (5.0 / 14) * Math.log(5.0 / 14) / Math.log(2);
		assertEquals(atteso, albero.calcolaEntropia(ts), 1e-9);
		assertEquals("cielo", albero.nodoRadice.getNomeAttributo());
		// Children follow the declared order of cielo values, sole, nuvoloso, pioggia, so index 0
		// is sole and 1 is nuvoloso.
		Nodo nuvoloso = albero.nodoRadice.getFiglio(1), sole = albero.nodoRadice.getFiglio(0);
		assertEquals("si", ((FogliaAD) nuvoloso).getClasse());
		assertEquals("umidita", ((NodoAD) sole).getNomeAttributo());

		ExampleSet[] parti = albero.applicaPartizionamento(ts, "cielo");
		// The nuvoloso part holds one class only, so its entropy is 0; the second vento part of
		// the sole examples holds as many of each class, giving exactly 1 bit.
		assertEquals(0.0, albero.calcolaEntropia(parti[1]), 0.0);
		assertEquals(1.0, albero.calcolaEntropia(new TrainingSet(albero.applicaPartizionamento(parti[0], "vento")[1], ts.getDichiarazione())), 1e-9);
	}

	@Test
	public void laSogliaTieneIlValoreUgualeInBasso() throws Exception {
		TrainingSet ts = carica();
		ExampleSet s = new ExampleSet();
		// With the temperatura threshold of 20, the value 20 goes to the lower part and 21 to the
		// upper one.
		s.addEsempio(esempio(ts, "sole", 20, "si"));
		s.addEsempio(esempio(ts, "sole", 21, "no"));
		ExampleSet[] parti = new AlberoDecisionale(ts).applicaPartizionamento(s, "temperatura");
		assertEquals(2, parti.length);
		assertEquals(1, parti[0].getSize());
		assertEquals("si", parti[0].getEsempio(0).getClasse());
		assertEquals("no", parti[1].getEsempio(0).getClasse());
	}

	@Test
	public void casiFoglia() throws Exception {
		TrainingSet ts = carica();
		// No example has pioggia, so that branch gets a node without examples labelled no, the
		// class of 2 of the 3 examples, and pioggia classifies as no.
		TrainingSet senzaPioggia = new TrainingSet(new ExampleSet(), ts.getDichiarazione());
		senzaPioggia.addEsempio(esempio(ts, "sole", 25, "no"));
		senzaPioggia.addEsempio(esempio(ts, "sole", 25, "no"));
		senzaPioggia.addEsempio(esempio(ts, "nuvoloso", 25, "si"));
		Classificatore cl = new Classificatore(senzaPioggia);
		assertTrue(cl.getAlbero().toString().contains("[RADICE, cielo=pioggia, Nodo senza esempi]   CLASSE:no"));
		assertEquals("no", cl.classifica(istanza("pioggia", 25, 60, "debole")));

		// Three identical instances with classes si, no, si cannot be separated by any attribute,
		// so the leaf takes si and the no example stays misclassified, hence isCorrect is false.
		TrainingSet contraddittorio = new TrainingSet(new ExampleSet(), ts.getDichiarazione());
		contraddittorio.addEsempio(esempio(ts, "sole", 25, "si"));
		contraddittorio.addEsempio(esempio(ts, "sole", 25, "no"));
		contraddittorio.addEsempio(esempio(ts, "sole", 25, "si"));
		cl = new Classificatore(contraddittorio);
		assertTrue(cl.getAlbero().toString().contains("Attrbuti finiti]   CLASSE:si"));
		assertFalse(cl.isCorrect());
	}
}
