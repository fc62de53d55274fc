package Src.Logica;

import Src.Servizi.Exception.AttributeNotFoundException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Decision tree built from a TrainingSet. Splits are chosen by information gain, using the
 * attribute descriptions in the set's Dichiarazione.
 */
public class AlberoDecisionale {
	
	 //riferimento al nodo radice dell'albero decisionale
	 NodoAD nodoRadice;
	 //riferimento al TrainingSet
	 TrainingSet ts;
	 //nodo "Descrizione Attributi" del TrainingSet di riferimento
	 Dichiarazione dichiarazione;
	 // foglie dell'albero
	 ArrayList nodiFoglia;
	 
	 
	 
	 //costruttore 
     //Pre: ts!= null
	 public AlberoDecisionale(TrainingSet ts) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException{

	 	//riferimento e descrizione del TrainingSet 
	 	this.ts=ts;
	 	// Every type, value list, threshold and class-name lookup in this class goes through this
	 	// description. Attribute names must match those used in the examples.
	 	dichiarazione=ts.getDichiarazione();

	 	//nuova lista di nodi foglia
	 	nodiFoglia=new ArrayList();
	 	
	 	//crea nodo radice
	 	nodoRadice=new NodoAD(this,this.ts,dichiarazione,0);

	 }
	 
	 
	 
	 
	 
	 public ArrayList getNodiFoglia(){return nodiFoglia;}
	 
	 
	 

	 /**
	  * Returns the name of the available attribute with the highest information gain on the node's
	  * examples.
	  */
	 public String selezionaAttributo (NodoAD nodoCorrente) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException , AttributeNotFoundException{
		/* do il via  al processo 
		   di selezione nel nodo che assume il ruolo di
		   nodo corrente,dell'attributo +significativo,per il test del quesito*/

		ExampleSet insieme=nodoCorrente.getEsempi();
		ArrayList attributiDisponibili=nodoCorrente.getAttributiDisponibili();
		
		int i;

		// With exactly one candidate, no entropy is computed and that attribute is returned at
		// once.
		if ((attributiDisponibili.size())==1){
			//se il numero di attributi tra cui scegliere è uno
			//la scelta è obbligata
			//e viene immediatamente restituito
			return (String)attributiDisponibili.get(0);
		}
		else {
			//se ci sono piu attributi tra i quali scegliere

			double [] entropiaPesata= new double[attributiDisponibili.size()];
			double [] ig = new double[attributiDisponibili.size()];
			// Starting below any gain of zero or more means the first attribute is taken unless a
			// later one gains strictly more. Ties keep the earlier attribute.
			double infoGain = -1;
			
			
			// Entropy before splitting. Example: iniziale 1.0 and weighted entropy after the split
			// 0.5 give a gain of 0.5.
			double iniziale = calcolaEntropia(insieme);
			
			
		    String a="";

		    //applico il processo x ogni attributo disponibile
			for (i=0;i<attributiDisponibili.size();i++){
				
					// The order of the returned subsets must match the order used by
					// calcolaEntropiaExampleSetPartizionato when it pairs subsets with value
					// names.
					ExampleSet [] sets=applicaPartizionamento(insieme,(String) attributiDisponibili.get(i));
					
					//calcolo l'entropia corrente e...
					entropiaPesata[i] = calcolaEntropiaExampleSetPartizionato(sets,(String) attributiDisponibili.get(i) );

													
					//l'informationGain corrente
					ig[i] = iniziale - entropiaPesata[i];

					//...verifico se l'i-esimo attributo sia il + significativo
					if (ig[i] >infoGain){
						infoGain =ig[i];
						a=(String) attributiDisponibili.get(i);

				  	}
			}

			//restituisco il riferimento all' attributo + prezioso :)
			return a ;
		}
	}
	 
	 
	 
	 
      
   //Pre: set ! = null
   //Post: restituisce il riferimento ai sottoinsiemi del partizionamento;
   //per un attributo continuo:
   // s[0]:istanze x le quali il val. dell'attributo corrente è <= della soglia
   // s[1]: istanze x le quali il val. dell'attributo corrente è >  della soglia 
      
   public ExampleSet[] applicaPartizionamento (ExampleSet insieme,String nomeAttributo) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException , AttributeNotFoundException {
      
      //verifica il tipo di attributo
      if (dichiarazione.getTipoAttributo(nomeAttributo).equals("discreto")){
      //se si tratta di attributo discreto
         
         //array dei possibili valori di nomeAttributo
         ArrayList listaValori=dichiarazione.getValoriPossibiliAttributoDiscreto(nomeAttributo);

         //alloca array di example set
         ExampleSet [] sets = new ExampleSet [listaValori.size()];
   
         //inizializzo i sets
         int i ;
         // There is one subset per declared value, in declaration order, so sets[j] always matches
         // listaValori.get(j). Values that no example takes leave an empty subset.
         for (i=0;i<sets.length;i++){sets[i]=new ExampleSet();}
         
         /* partiziona l'insieme in tanti sottoinsiemi quanti sono i
            i possibili valori di nomeAttributo */

         //scorre tutto il set, ed aggiunge l'esempio i-esimo a set[j] se
         //il valore di nomeAttributo di "esempio" è uguale al j-esimo elemento di
         //lista Valori

         String ValoriAttributoEsempio;
         for (i=0;i<insieme.getSize();i++){
          
             Esempio esempio = insieme.getEsempio(i);
             // The cast assumes the example stores this attribute as AttributoDiscreto, matching
             // the declared type.
             ValoriAttributoEsempio=((AttributoDiscreto)esempio.getIstanza().getAttributo(nomeAttributo)).getValue();
                 
             int j;
             for (j=0;j<listaValori.size();j++){
                // An example whose value is not in the declared list is added to no subset.
                if(ValoriAttributoEsempio.equals((String)listaValori.get(j))){
                    //aggiungi esempio al set di indice j
                    sets[j].addEsempio(esempio);
                    break;
                }
             }
         }
         //restituisce il riferimento del set
         return sets;
      }
      else{
      //attributi continui
         //inizializzo un riferimento ad array di set di dimensione DUE ESATTAMENTE
         ExampleSet [] sets = new ExampleSet [2];

         //inizializzo i sets
         int i;
         // A continuous attribute always gives exactly two subsets, whatever its values.
         for (i=0;i<2;i++){sets[i]=new ExampleSet();}

         //ottieni soglia dell'attributo
         int soglia = dichiarazione.getSogliaAttributoContinuo(nomeAttributo);
         
         
         
         //scorro insieme
         for (i=0;i<insieme.getSize();i++){
              
             Esempio esempio = insieme.getEsempio(i);
             
             
                //se il valore è <= ... >soglia
                if (((AttributoContinuo)esempio.getIstanza().getAttributo(nomeAttributo)).getValue()<=soglia)
                { //aggiungi l'esempio in fase di osservazione all'insieme dei valori non superiori alla soglia
                sets[0].addEsempio(esempio);}
                else
                { //aggiungi l'esempio in fase di osservazione all'insieme dei valori superiori alla soglia
                sets[1].addEsempio(esempio);
                }
        
         }

         //restituisce l'array con i 2 sottoinsiemi
         return sets;
      }  
       
   }

	

    
    
    
   
   /*Pre: set=riferimento al vettore di sets ottenuti
          con la fase di partizionamento;       
   NomeAtt è utilizzato per recuperare informazioni
   (x es. se l'attributo è continuo o discreto) di cui avrá bisogno questo metodo.
          
   
   Post: restituisce l'entropia pesata dell'insieme partizionato*/

	public double calcolaEntropiaExampleSetPartizionato (ExampleSet[] set,String NomeAtt) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException {
			
		//conterrà i valori assunti dall'attributo NomeAtt
		ArrayList nomiCampiAttributo;

		//stabilisco il tipo di attributo (discreto/continuo)
		String tipoAtt= dichiarazione.getTipoAttributo(NomeAtt);
      
      
      
		// The labels "inf" and "sup" are listed in the same order as sets[0] and sets[1] from
		// applicaPartizionamento, so index i pairs each label with its subset.
		ArrayList tiContinuo = new ArrayList();
		tiContinuo.add("inf");
		tiContinuo.add("sup");

		//se l'attributo e discreto
		if(tipoAtt.equals("discreto")){
			//carico l'array di stringhe che conterrá i possibili valori
			nomiCampiAttributo = new ArrayList (dichiarazione.getValoriPossibiliAttributoDiscreto(NomeAtt));

		}
		else{
			//se l'attributo e continuo
			nomiCampiAttributo = new ArrayList (tiContinuo);

		}
      
		int i;
		// dichiaro un vettore di entropie
		double [] valoriEntropia= new double [nomiCampiAttributo.size()];

		// inizializzo l'array di entropie
		for (i=0;i<valoriEntropia.length;i++){valoriEntropia[i]=0;}
		String nome;
		ExampleSet sottoinsieme;
		for (i=0;i<nomiCampiAttributo.size();i++){
			nome=(String)nomiCampiAttributo.get(i);

			// This assumes set has at least as many entries as nomiCampiAttributo, which holds
			// when set comes from applicaPartizionamento for the same attribute.
			sottoinsieme=set[i];

			String fascia="";

			//contatore degli esempi per ogni classe

			//dichiaro un array di ints e..
			int [] conteggiClassi=new int [dichiarazione.getNumClassi()];

			//..lo inilizzo a zero
			int j;
			for(j=0;j<conteggiClassi.length;j++){conteggiClassi[j]=0;}

			//copio nomi delle classi in un array di stringhe
			ArrayList nomiClassi=dichiarazione.getNomeClassi();

			for (j=0;j<sottoinsieme.getSize();j++){
				Esempio esempio = sottoinsieme.getEsempio(j);
				//il valore è discreto
				if (tipoAtt.equals("discreto")){
					//ottengo il valore dell'esempio per l'attributo NomeAtt
					fascia=((AttributoDiscreto)esempio.getIstanza().getAttributo(NomeAtt)).getValue();
				}

				else {

					//il valore è continuo
					if (((AttributoContinuo) esempio.getIstanza().getAttributo(NomeAtt)).getValue()<=dichiarazione.getSogliaAttributoContinuo(NomeAtt)) {
						fascia="inf";
					}
					else{
						fascia="sup";
					}
				}
         
				//verifico di che classe è l'esempio da valutare..
				int k;
				for (k=0;k<nomiClassi.size();k++){
					String s=(String)dichiarazione.getNomeClassi().get(k);
					if(esempio.getClasse().equals(s)){
						// e incremento il contatore di esempi della classe
						// sopra determinata.
						conteggiClassi[k]= conteggiClassi[k]+1;
						
						break;
					}
				}
							}
					// Only the subset itself decides this entropy. The class counts gathered above
					// do not enter the result.
					valoriEntropia [i]=calcolaEntropia(sottoinsieme);
				}

				double somma=0;
				double totaleEsempi=0;

		// aggiungo il singolo valoreEntropia moltiplicato per il rapporto
		// tra il numero di esempi del sottoinsieme
		//e il numero totale di esempi...quindi...
		// sum_1_i(|S(i,esimo)|/|S|*Entropy_i_esimo(S(i,esimo))

		for (i=0; i< set.length;i++){ totaleEsempi+=set[i].getSize();}

		// Each subset's entropy is weighted by its share of all partitioned examples. Example:
		// subsets of 3 and 1 examples with entropies 0.918 and 0 give 0.75*0.918 + 0.25*0 = 0.689.
		for (i=0;i<set.length;i++){
			somma+=(((set[i].getSize()/totaleEsempi) * (valoriEntropia[i])));
		}
		return somma;
	}
   
   
   
   
   
   
   
   
   
   
   
/*Pre: N/A
       
       Post: array con gli ExampleSetOmogenei, da cui
       è costituito l'insieme corrente */

   public ArrayList raggruppaEsempi (ExampleSet s)throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException {

		// Both arrays are sized by the number of declared classes, which caps the number of groups
		// that can be indexed.
		int [] contatoreExampleSet= new int [dichiarazione.getNumClassi()];

		boolean [] salvaValori = new boolean [dichiarazione.getNumClassi()];

		//all'inizio dell'attraversamento , l'array dei booleani è tutto false
		int j;
		for (j=0; j<salvaValori.length; j++){salvaValori[j]=false;}

		// l'array dei contatori è zerato
		for (j=0; j<salvaValori.length; j++) {contatoreExampleSet[j]=0;}

		// array degli exampleSetOmogenei
		ArrayList nuoviExampleSetOmogenei = new ArrayList();
		String nomeClasse;
      
     
		// Examples are grouped by class name. Groups are created in order of first appearance, so
		// the list order depends on the order of the examples.
		for (j=0;j<s.getSize();j++){
			//attraverso tutta la variabile esempi ...
         
			Esempio esempio = s.getEsempio(j);
			nomeClasse=esempio.getClasse();
         
			//...per ogni esempio considerato eseguo le procedure che seguono...
			int i;
			for (i=0; i<nuoviExampleSetOmogenei.size();i++){
				ExampleSetOmogeneo e = (ExampleSetOmogeneo) nuoviExampleSetOmogenei.get(i);
				if (e.getClasse().equals(nomeClasse)){
                  
					e.addEsempio(esempio);
					contatoreExampleSet[i]++;
					break;
				}
			}
         
			if (salvaValori[i] == false){
				// creo un nuovo exampleSetOmogeneo se la classe non viene trovata
				//Se i è uguale a nuoviExampleSetOmogenei.size()
				//vuol dire che si è usciti dal ciclo for senza trovare la classe
				//pertanto è necessario creare una nuova variabile ExampleSetOmogeneo
				ExampleSetOmogeneo nuovoExampleSetOmogeneo = new ExampleSetOmogeneo(nomeClasse);
            
				//...in seguito aggiungevo l'ultimo esempio..
				nuovoExampleSetOmogeneo.addEsempio(esempio);
            
				//...e me lo aggiungevo in coda all'array
				nuoviExampleSetOmogenei.add(nuovoExampleSetOmogeneo);
            
				//..un contatore dei SET OMOGENEI
				contatoreExampleSet[nuoviExampleSetOmogenei.lastIndexOf(nuovoExampleSetOmogeneo)]++;
					
				// e comunico che l'esempio è stato raggruppato
				salvaValori[i] = true;
			}
      }
		return nuoviExampleSetOmogenei;
   }
   
   
	
    
   
   
   
   /*Pre: s= input set
      
   Post: ritorna l'entropia totale su un insieme di esempi:
   somma, per ogni gruppo omogeneo, di -p*log2(p)*/

   public double calcolaEntropia (ExampleSet s) throws  FileNotFoundException, ParserConfigurationException, IOException, SAXException{

	   // ricavo o raggruppo gli esempi dal dato set
    ArrayList listaGruppiOmogenei = raggruppaEsempi(s);
     
      
    // definisco l'array di dati di p
    double[] probabilita = new double [listaGruppiOmogenei.size()];
      
   //recupero dimensione s
   int quanti=s.getSize();

   int i;
   // p è la frazione delle istanze dell'insieme appartenenti all'i-esima classe
   for (i=0;i<listaGruppiOmogenei.size();i++){
      //ricava la probabilità della classe
      probabilita[i]= ((double)((ExampleSetOmogeneo) listaGruppiOmogenei.get(i)).getSize()) / (double)quanti;
   }
      
      
      
      
      
      
   //mi servo di una var per calcolare il singolo log
   double logn,logm;
   //mi servo di una var per definire il valore di base x il log   
   double base = 2;
   //var per conservare il risultato finale
   double res=0;
   double temp=0;
   // The change of base gives log2. Example: two classes at 0.5 each give 0.5 + 0.5 = 1.0 bit, and
   // a single class gives 0.
   for (i=0;i<listaGruppiOmogenei.size();i++){
    
    //calcola log n
    logn=Math.log(probabilita[i]);
     
    //logaritmo della base
    logm=Math.log(base);
     
    temp =  ((-1)*(probabilita[i])*(logn)/logm) ;
     
    //...finalmente puoi aggiungerlo
    res=res+temp;
   
  
   //il log di una probabilità è negativo
   //e per la definizione di entropia tale dato deve essere negato
   }
      return res;
} 
    
    
    
    
    
    
      
   /**
    * Called while the tree is built. toString lists leaves in the order they were added.
    */
   public void addNodoFoglia(FogliaAD n){
      nodiFoglia.add(n);}
    
    
    
   
   /**
    * Classification walks the tree from the root. A missing attribute in the instance raises
    * AttributeNotFoundException.
    */
   public String valuta(Istanza instanza) throws  AttributeNotFoundException{return nodoRadice.valuta(instanza);}
    
    
	 public String toString(){
      		String buffer="";
      		for (int i=0;i<nodiFoglia.size();i++){buffer+=((FogliaAD)nodiFoglia.get(i)).toString()+"\n";}
    	  	return buffer;
   }
    
}
