package Src.Logica;

import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.Exception.ElementNotFoundException;
import Src.Servizi.ServiziXML.LibreriaDOM.DocumentHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Holds a training set, the tree built from it and an optional testing set held out from it.
 */
public class Classificatore {
    //riferimento al T.S. utilizzato nel costruttore della classe
    private TrainingSet ts;
    //rifer. all'albero decisionale relativo al T.S.
    private AlberoDecisionale albero;
    //il Testing Set generato dal metodo creaTestingSet()
    private ExampleSet testingSet;

    public TrainingSet getTrainingSet(){ return ts;}
    public ExampleSet getTestingSet(){return testingSet;}


    //Pre: path e' la locazione ove si trova il training set
    //     se path e'NULL viene usato il path di default
    public Classificatore(String path) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException , ElementNotFoundException, AttributeNotFoundException{
		// The tree is built from whatever set is loaded. A set missing from the file fails
		// construction with ElementNotFoundException.
		ts = caricaTrainingSet(path);
		albero = new AlberoDecisionale (ts);
		testingSet = new ExampleSet();
	}

	//Pre: il TS non e' Empty
	//Post: ts e albero sono inizializzati
	public Classificatore (TrainingSet newTs) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException{
		
		ts = newTs;

		//Crea nuovo l'albero decisionale
		albero = new AlberoDecisionale (newTs);
		
		//crea nuovo testing set
		testingSet = new ExampleSet();

	}

	public TrainingSet caricaTrainingSet(String path) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException ,ElementNotFoundException, AttributeNotFoundException{


        if (path == null){
            //se path e' nullo utilizza quello di default
            path = "c:/progetti/Classificatore/TrainingSet.xml";
        }
        DocumentHandler dh = new DocumentHandler(path);
        // Loads the "elenco" element whose "id" attribute is "1". The cast requires that element
        // to map to a TrainingSet.
        ts = (TrainingSet)dh.loadElementFromXML("elenco","id","1");
        return ts;
    }

 	//Pre: instance = valori degli attributi
	//Post: ritorna la classe assegnata
	public String classifica (Istanza instance) throws  AttributeNotFoundException{
		return albero.valuta (instance);
	}

    //Pre: e != null
    //Post: True se l'esempio viene classificato
    //      dall'albero in modo corretto
    public boolean isCovered(Esempio e) throws  AttributeNotFoundException{ 

		if (classifica(e.getIstanza()).equals(e.getClasse()))
			return true;
		else
			return false;
	}

	//Post:True se tutti gli esempi del TS vengono classificati in modo corretto dal
	//     l'albero
	public boolean isCorrect() throws  AttributeNotFoundException{ 
		// Stops at the first misclassified example. An empty training set gives true.
		for (int i=0; i< ts.getSize(); i++)
			
			if (! isCovered(ts.getEsempio(i)))  ///se un esempio non e' classificato correttamente restituisce FALSE
				return false;

		//ci arriva solo se tutti gli esempi sono classificati correttamente
        return true;

	}

	//Post:Genera un nuovo testing set prendendo casualmete dim elementi del TS.
	//     Tali elementi vengono rimossi da TS.
	//     Viene generato un nuovo albero decisionale aggiornato (consistente col testing set)
	public void creaTestingSet( int dim) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException  , AttributeNotFoundException{
		// Each draw removes the example from ts, so indices are taken from the current size and no
		// example is picked twice. If dim exceeds the starting size, nextInt gets 0 and throws
		// IllegalArgumentException.
		Esempio ex;
		System.out.println("Creazione del TestingSet:");
		testingSet = new ExampleSet();
		Random  rand = new Random ();
		int num;
		for (int i=0; i<dim ; i++){
			//Ottiene un numero casuale in [0,ts.getSize[
			num = rand.nextInt(ts.getSize());
			System.out.println("Prelievo dell "+ i+"-esimo elemeto... Indice:"+num);
			System.out.println("Dimensione attuale TrainingSet:"+ ts.getSize());
			//rimuove il num-esimo esempio
			ex = ts.removeEsempio(num);
			//e lo inserisce nel testing Set
			testingSet.addEsempio(ex);			
			System.out.println("Dimensione attuale TestingSet:"+testingSet.getSize());
		}
		//creazione del nuovo albero
		albero=new AlberoDecisionale(ts);
		/////$$$$DEBUG
		System.out.println("");
		System.out.println("Testing Set generato (dimensione "+ dim +"):");
		for (int i=0; i< testingSet.getSize(); i++){
			System.out.print (testingSet.getEsempio(i).getIstanza()+" ");
			System.out.println (testingSet.getEsempio(i).getClasse());
		}
		System.out.println("");
		System.out.println("TrainingSet:");
		for (int i=0; i< ts.getSize(); i++){
			System.out.print (ts.getEsempio(i).getIstanza()+" ");
			System.out.println (ts.getEsempio(i).getClasse());
		}
		
	}
	
	public AlberoDecisionale getAlbero(){
		return albero;}
		

	/**
	 * Returns the share of misclassified testing examples as a percentage string. Example: 1 wrong
	 * out of 4 gives "25.0%". An empty testing set gives "0.0%" without division.
	 */
	public String valutaErroreSulTestingSet() throws AttributeNotFoundException {
		int esiti_positivi = 0;
		int esiti_negativi = 0;
		String classeAtt;
		if (testingSet.getSize()==0)
			return "0.0"+"%";
		for (int i=0; i<testingSet.getSize(); i++){
			Esempio ex_G=testingSet.getEsempio(i);
			classeAtt = classifica (ex_G.getIstanza()); 
            if (classeAtt.equals (ex_G.getClasse())) {
            	System.out.println("++++++++++++++OK. ESEMPIO CLASSIFICATO CORRETTAMENTE:   "+ex_G);
            	esiti_positivi++;
            }else {
            	System.out.println("---------------CLASSIFICAZIONE ERRATA: "+ex_G+ "\u00e8 stato classificato "+classeAtt);
            	esiti_negativi++;
            }
		}
		float per= ((float)esiti_negativi)/(esiti_positivi + esiti_negativi)*100;
		return per+"%";
	}

}
