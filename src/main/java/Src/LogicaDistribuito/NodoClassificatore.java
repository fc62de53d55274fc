package Src.LogicaDistribuito;

import Src.Logica.Classificatore;
import Src.Logica.Esempio;
import Src.Logica.ExampleSet;
import Src.Logica.Istanza;
import Src.Logica.TrainingSet;
import Src.Servizi.Exception.AttributeNotFoundException;
import Src.Servizi.Exception.ElementNotFoundException;
import Src.Servizi.NetworkSupport.Address;
import Src.Servizi.NetworkSupport.AreYouLiveMessage;
import Src.Servizi.NetworkSupport.ClassifyRequest;
import Src.Servizi.NetworkSupport.ClientManager;
import Src.Servizi.NetworkSupport.CollectMessage;
import Src.Servizi.NetworkSupport.ElectionTokenMessage;
import Src.Servizi.NetworkSupport.FailRequest;
import Src.Servizi.NetworkSupport.ILiveMessage;
import Src.Servizi.NetworkSupport.InitializeMessage;
import Src.Servizi.NetworkSupport.InsertRequest;
import Src.Servizi.NetworkSupport.NetworkNode;
import Src.Servizi.NetworkSupport.NewCloserMessage;
import Src.Servizi.NetworkSupport.OffLineMessage;
import Src.Servizi.NetworkSupport.OffLineRequest;
import Src.Servizi.NetworkSupport.Queue;
import Src.Servizi.NetworkSupport.ServerManager;
import Src.Servizi.NetworkSupport.TokenMessage;
import Src.Servizi.NetworkSupport.UpdateMessage;
import Src.Servizi.NetworkSupport.UpdateRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
* L'interfaccia che funge da raccordo tra l'applicazione e il middleware.
* E' in grado di gestire i servizi offerti dal classificatore
* (creazione, aggiornamento) e offrirli al suo esterno.
*
* Rappresenta un nodo del classificatore distribuito.
*
*/
public class NodoClassificatore extends NetworkNode {
	
	//ATTRIBUTI
	/** Non appena il nodo assume un nuovo esempio lo aggiunge a questo training set. **/
	protected TrainingSet tsLocale;

	/** Contiene i vecchi esempi + i nuovi. **/
	protected TrainingSet tsGlobale;
	
	/** Esempi osservati e non ancora raccolti. **/
	protected ExampleSet esempiNuovi;
	
	/** Quanti dei primi esempiNuovi sono partiti con l'ultimo Collect: l'Update li toglie. **/
	protected int esempiRaccolti;
	
	/** Il classificatore che ogni nodo assume è costituito da un albero
	decisionale ID3. **/
	protected Classificatore classificatore;
	
	/** E' il token di rete con il quale avvengono gli aggiornamenti del classificatore.
	*	true -> ho il token
	*	false -> non ho il token
	**/
	protected boolean token;
	
	/**
	* Le 4 code di richieste.
	**/
	protected Queue codaUpdate;
	protected Queue codaInsert;
	protected Queue codaClassify;
	protected Queue codaOffLine;
	
	protected Queue codaFail;
	
	/** Accede alla coda di Requests di rete e le gestisce. **/
	protected QueueNetworkManager netRequestManager;
	
	/** Accede alla coda di Classify e le gestisce. **/
	protected QueueClassifyManager classifyManager;
	
	/** Rappresenta lo stato del classificatore.
	*	true -> up-to-date
	*	false -> out-of-date
	**/
	protected boolean updated;	
	
	/** Si occpa di gestire il token timeout. **/
	protected CreationTokenManager tokenManager;
	
	/**
	* Messaggio AreYouLive memorizzato durante la procedura di Recovery,
	* da far ripartire al termine del giro offline.
	**/
	protected AreYouLiveMessage areYouLive;
	
	/**
	* Timeout per il possesso di un token, oltre il quale
	* un token si considera perso se non lo si riottiene
	* più velocemente del timeout impostato.
	**/
	protected int tokenTimeout;
		
	/**
	* COSTRUTTORE 1
	*	- Setto i nodi di default con
	*	  tutti l'indirizzo locale.
	**/
	public NodoClassificatore(int port) throws UnknownHostException, IOException {
		// The node address is always the local host, so a node's identity is the pair of that
		// address and its port.
		this.addr = InetAddress.getLocalHost();
		this.port = port;
		updated = false;
		
		// Setto i nodi di default a me stesso.
		Address myAddr = new Address(addr, this.port);
		// A lone node is its own predecessor, successor and second successor until addInNet or an
		// "add" round changes this.
		this.closeNodes[0] = myAddr;
		this.closeNodes[1] = myAddr;
		this.closeNodes[2] = myAddr;
		
		// Creo le 4 code.
		this.codaOffLine = new Queue("offlineQueue", 3);	//priorità 3
		this.codaInsert = new Queue("insertQueue", 2);		//priorità 2
		this.codaUpdate = new Queue("updateQueue", 1);		//priorità 1
		this.codaClassify = new Queue("classifyQueue", 1);	//priorità 1
		
		this.codaFail = new Queue("failQueue", 4);			// x test
		
		this.sm = new ServerManagerClassificatore(port, this);
		// Both managers need the queues and the node, so they are built after the queues.
		this.netRequestManager = new QueueNetworkManager(this);
		this.classifyManager = new QueueClassifyManager(this);
		
		try{
			this.tsLocale = new TrainingSet();
			this.tsGlobale = new TrainingSet();
			this.esempiNuovi = new ExampleSet();
			// setToken(false) suspends the network request manager, so that manager has to exist
			// first. This is why it is created above.
			setToken(false);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	* COSTRUTTORE 2
	*	- Come il primo, in più imposta il token timeout
	*	  e crea il gestore del token.
	**/
	public NodoClassificatore(int port, int tokenTimeout) throws UnknownHostException, IOException {
		this(port);
		
		this.tokenTimeout = tokenTimeout;
		// The token manager exists only when this constructor or setTokenTimeout is used. Code
		// that reaches the manager checks it for null.
		this.tokenManager = new CreationTokenManager(this.tokenTimeout, this);
	}
	
	/*================*/
	/* INTERFACE DIST */
	/*================*/
	
	public Classificatore getClassificatore(){
		return classificatore;
	}
	
	public CreationTokenManager getCreationTokenManager(){
		return tokenManager;
	}
	
	/** Ritorna se il classificatore è up-to-date o out-of-date. **/
	public boolean isUpdated() {
		return updated;
	}
	
	/** Ritorna se il nodo ha il token. **/
	public boolean hasToken() {
		return token;
	}
	
	/**
	* Setta lo stato del classificatore.
	**/
	public void setUpdated(boolean flag) throws InterruptedException {
		if (flag) {
			System.out.println("Nodo " + this.getPort() + ":" + "Riattivazione del gestore di richieste di classificazione.");
			updated = true;
			classifyManager.resumeManager();
		}
		else {
			System.out.println("Nodo " + this.getPort() + ":" + "Sospensione del gestore di richieste di classificazione.");
			updated = false;
			classifyManager.suspendManager();
		}
	}
	
	/**
	* Setta il mio stato di possessore di token.
	**/
	public void setToken(boolean flag) throws InterruptedException {
		if (flag) {
			System.out.println("Nodo " + this.getPort() + ":" + "Riattivazione del gestore di richieste di rete.");
			token = true;
			netRequestManager.resumeManager();
		}
		else {
			System.out.println("Nodo " + this.getPort() + ":" + "Sospensione del gestore di richieste di rete.");
			token = false;
			netRequestManager.suspendManager();
		}	
	}

	/** 
	* Gestore delle code
	**/	
	public Queue getQueue(String nome) {
		// Lookup is by the queue's own name. An unknown name returns null.
		if (this.codaInsert.getName().equals(nome)) return this.codaInsert;
		else
		if (this.codaUpdate.getName().equals(nome)) return this.codaUpdate;
		else
		if (this.codaOffLine.getName().equals(nome)) return this.codaOffLine;
		else
		if (this.codaClassify.getName().equals(nome)) return this.codaClassify;
		else
		if (this.codaFail.getName().equals(nome)) return this.codaFail;
		else return null;
	}
	
	/*=================*/
	/* NETWORK SERVICE */
	/*=================*/	
	
	/**
	* Permette di inserire nella rete un ulteriore nodo.
	**/
	public NetworkNode addInNet() throws IOException, InterruptedException {
		// The new node always listens on the next port up and, through its own constructor, on the
		// local host address, so two nodes started from one node this way collide if that port is
		// already taken.
		int newPort = this.port + 1;
		NodoClassificatore newNode = new NodoClassificatore(newPort);
		// The new node gets the token timeout of the node that adds it.
		if (this.tokenManager != null) newNode.setTokenTimeout(this.getTokenTimeout());
		
		System.out.println("Nodo " + this.getPort() + ":" + "Entra un nuovo nodo in servizio sulla porta " + newPort);
		
		// The current successor is saved before it is overwritten, because after the splice it
		// becomes both this node's second successor and the new node's successor.
		Address nextSecNode = this.getNextNode();
		Address addrNew = new Address(newNode.getAddress(), newNode.getPort());
		// Splice order: this node points to the new node, the new node points to the old
		// successor, and the new node's predecessor is this node. For example, if ring 5000 → 6000
		// gets a new node on 5001, it becomes 5000 → 5001 → 6000.
		this.setNextNode(addrNew);
		this.setNextSecondNode(nextSecNode);
		
		newNode.setNextNode(nextSecNode);
		newNode.setLastNode(new Address(this.getAddress(), this.getPort()));
		
		System.out.println("Nodo " + this.getPort() + ":" + " Il mio nuovo successivo è " + this.getNextNode().getPort());
		System.out.println("Nodo " + this.getPort() + ":" + " Il mio nuovo precedente è " + this.getLastNode().getPort());
		System.out.println("Nodo " + this.getPort() + ":" + " Il mio secondo successivo è " + this.getNextSecondNode().getPort());
			
		// The old client connection still points to the former successor, so it is closed before
		// connecting to the new one.
		if (cm != null) this.cm.closeConnection();
		
		this.connectToNextNode();
		newNode.connectToNextNode();
		
		// The new node starts an "add" NewCloser round so the other nodes can update their
		// predecessor and second-successor links around it.
		newNode.cm.sendNewCloserMessage(newNode.getLastNode(), newNode.getNextNode(), newNode.getNextSecondNode(), "add", true);
		return newNode;
	}
	
	/*=============*/
	/* CLASSIFIER	*/
	/*=============*/
	
	/**
	* Genera un nuovo classificatore dal training set passato.
	**/
	public void creaClassificatore(TrainingSet esempi) throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, ElementNotFoundException, AttributeNotFoundException {
		classificatore = new Classificatore(esempi);
	}
	
	/**
	* Ritorna gli esempi che ha osservato fin o ad ora e resetta
	* la coda di osservazioni.
	**/
	public ExampleSet getNuoviEsempi() throws FileNotFoundException, ParserConfigurationException, IOException, SAXException {
		// The current set is handed over whole and replaced with an empty one, so each observation
		// is returned only once.
		ExampleSet toReturn = esempiNuovi;
		esempiNuovi = new ExampleSet();
		return toReturn;
	}
	
	/**
	* Verifica se l'esempio è coperto dall'albero decisionale attuale, 
	* ovvero se appartiene al classificatore attuale.
	**/
	public boolean isCovered(Esempio es) throws AttributeNotFoundException {
		return this.classificatore.isCovered(es);
	}
	
	/**
	* Aggiunge l'esempio passato tra quelli osservati fin'ora.
	**/
	public void addNewExample(Esempio newEx){
			esempiNuovi.addEsempio(newEx);
	}
	
	/**
	* Unisce insieme due ExampleSet, gli esempi nuovi,
	* e quelli ricevuti da un nodo del ring, e li ritorna
	* sottoforma di ExampleSet.
	* Nel frattempo aggiorna il suo training set locale.
	**/
	public ExampleSet addNewExamples(ExampleSet otherExs) throws FileNotFoundException, ParserConfigurationException, IOException, SAXException{
		ExampleSet newEx = new ExampleSet(); 
		esempiRaccolti = esempiNuovi.getSize();
		// Only this node's own new examples go into the local training set. The received ones are
		// only passed along, placed first, followed by this node's own.
		for(int i=0; i<esempiRaccolti; i++){
			//Aggiungo al mio training set
			tsLocale.addEsempio(esempiNuovi.getEsempio(i));
		}
		for(int i=0; i<otherExs.getSize(); i++){
			//Prima gli ex ricevuti
			newEx.addEsempio(otherExs.getEsempio(i));
		}
		for(int i=0; i<esempiRaccolti; i++){
			//Ora i miei altri esempi nuovi
			newEx.addEsempio(esempiNuovi.getEsempio(i));
		}
		return newEx;
	}	
	
	/**
	* Aggiorna l'albero decisionale ricreandolo
	* a partire dall'ExampleSet passatogli.
	* In seguito effettua il settaggio dello stato a "true",
	* ovvero passandolo da out-of-date a up-to-date.
	**/
	public void updateTree(ExampleSet newEx) throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException, InterruptedException {
		// The observations that left with the Collect are in the incoming set and are dropped.
		// Those made since then wait, with their update requests, for the next round.
		for(; esempiRaccolti > 0; esempiRaccolti--) this.esempiNuovi.removeEsempio(0);
		if (this.esempiNuovi.getSize() == 0) this.emptyUpdateQueue();
		System.out.println("Nodo " + this.getPort() + ": Aggiornamento dell'Albero...");
		// The global set grows with every round, and the tree is rebuilt from scratch on all of it
		// rather than extended incrementally.
		for(int i=0; i<newEx.getSize(); i++) tsGlobale.addEsempio(newEx.getEsempio(i));
		this.classificatore = new Classificatore(tsGlobale);
		
		System.out.println("Nodo " + this.getPort() + ": Aggiornameto dell'albero effettuato con successo!");
		//Ho eseguito l'update
		this.setUpdated(true);	
	}
	
	/**
	* Connette al cliente al nodo successivo.
	**/
	public void connectToNextNode() throws IOException {
		// The client is created on first use. After that, the same client is pointed at the
		// current successor.
		if (this.cm == null) this.cm = new ClientManagerClassificatore(this.getNextNode().getAddress(), this.getNextNode().getPort(), this);
		else this.cm.connectTo(this.getNextNode().getAddress(), this.getNextNode().getPort());
	}
	
	/*================*/
	/* MANAGE MESSAGE */
	/*================*/
	
	/**
	* Nel caso ricevo un messaggio di tipo Collect.
	*
	* - Devo aggiornare l'ExampleSet con quello nuovo.
	* - Dopodiché passo l'ExampleSet al successivo.
	* - Se ad istanziare il Collect è lo stesso nodo allora:
	*		- Avrò ricevuto l'ExampleSet con le aggiunte dai vari nodi.
	*		- Invio l'ExampleSet raccolto con un UpdateMessage.
	*		- Creo il nuovo classificatore.
	**/
	public void manageCollectMessage(CollectMessage msg) throws InterruptedException, IOException, ParserConfigurationException, SAXException, AttributeNotFoundException {
		
		// A message is recognised as this node's own only when both port and address match, since
		// several nodes can share one host address.
		if (msg.getHeader().getfromPort() == this.getPort() && msg.getHeader().getfromAddr().equals(this.getAddress())){
			((ClientManagerClassificatore)cm).getTimeout().ferma();
			
			//Ho concluso il giro ricevendo il messaggio impostato
			System.out.println("Server " + getPort() + ":" + "Ho ricevuto un msg Collect Message creato da me");
			// At this point the Collect round is complete, and the content holds the examples from
			// every node that had new ones.
			ExampleSet tmpE = msg.getContent();
			System.out.println("Server " + getPort() + ":" + "ExampleSet raccolto: ");
			System.out.println(tmpE);
			
			//Setto il messaggio da inviare
			((ClientManagerClassificatore)cm).sendUpdateMessage(tmpE);
			
			//Aggiorno l'albero e lo rendo up-to-date
			updateTree(tmpE);
		}
		else {	
			// A node reached by someone else's Collect pauses its classifications, because its
			// tree will be rebuilt once the UpdateMessage arrives.
			this.setUpdated(false);
			System.out.println("Server " + getPort() + ":" + "Ho ricevuto un msg Collect Message creato da " + msg.getHeader().getfromPort());
			
			//Raccolgo le altre osservazioni
			ExampleSet tmpE = msg.getContent();
			System.out.println("Server " + getPort() + ":" + "ExampleSet raccolto fin'ora: ");
			System.out.println(tmpE);
			// If this node has no new examples, the received set is forwarded unchanged.
			if(this.esempiNuovi.getSize() > 0)
				tmpE = addNewExamples(tmpE); 
			
			System.out.println("Server " + getPort() + ":" + "ExampleSet che sto per inviare: ");
			System.out.println(tmpE);
			
			//Passo il messaggio al successivo
			((ClientManagerClassificatore)cm).passCollectMessage(msg, tmpE);
		}
	}
	
	
	/**
	* - Se arriva a me vuol dire che ha fatto il giro di tutto il ring:
	*	fermo il timeout e passo il token al mio successivo.
	* - Altrimenti passo il messaggio al successivo e aggiorno
	*	il mio albero con i nuovi esempi, rendendolo up-to-date.
	**/
	public void manageUpdateMessage(UpdateMessage msg) throws InterruptedException, IOException, ParserConfigurationException, SAXException, AttributeNotFoundException, ClassNotFoundException {
		// When the UpdateMessage gets back to its sender, every node has rebuilt its tree, so the
		// round's timeout is stopped and the token moves on.
		if (msg.getHeader().getfromPort() == this.getPort() && msg.getHeader().getfromAddr().equals(this.getAddress())){
			((ClientManagerClassificatore)cm).getTimeout().ferma();
			
			//Ho concluso il giro ricevendo il messaggio impostato
			System.out.println("Server " + getPort() + ":" + "Ho ricevuto un msg UpdateMessage creato da me");			
			//Passo il token
			((ClientManagerClassificatore)cm).sendTokenMessage();
		}
		else {
			System.out.println("Server " + getPort() + ":" + "Ho ricevuto un msg UpdateMessage creato da " + msg.getHeader().getfromPort());
			
			//Recupero l'ExampleSet con i nuovi esempi
			ExampleSet tmpE = msg.getContent();
			
			//Passo il messaggio al successivo
			((ClientManagerClassificatore)cm).passUpdateMessage(msg);
			
			//Aggiorno l'albero e lo rendo up-to-date
			updateTree(tmpE);
		}	
	}
	
	
	/**
	* Ricevuto il token: resetto il token timeout
	* e riattivo il gestore di richieste di rete.
	**/
	public void manageTokenMessage(TokenMessage msg) {
		try{			
			if (this.tokenManager != null) {
				System.out.println("Nodo " + this.getPort() + ":" + "Reset del token timeout");
				// Receiving the token restarts the loss timeout, and an election this node had
				// started is marked invalid, because the token has turned out not to be lost.
				tokenManager.resetTimeout();
				System.out.println("Nodo " + this.getPort() + ":" + "Il mio nuovo token timeout è " + tokenManager.getTokenTimeout());
				//Devo settare il mio flag a 0
				if ( this.tokenManager.getETSended() ) this.tokenManager.setInvalided();
			}	
			this.setToken(true);
		}
		catch(Exception e){
			System.out.println("Server " + getPort() + ":" + "ECCEZIONE manageTokenMessage()" + e.getMessage());		
		}
	}
	
	
	/**
	* Ricevuto dal mio server precede alla creazione del classificatore.
	**/
	public void manageInitializeMessage(InitializeMessage msg) {
		try{
			TrainingSet esempi = msg.getContent();
			System.out.println("Server " + getPort() + ":" + "Creazione dell'Albero decisionale...");
			creaClassificatore(esempi);
			tsGlobale = esempi;
			setUpdated(true);
			System.out.println("Server " + getPort() + ":" + "Creazione avvenuta con successo!...");
		}
		catch(Exception e){
			System.out.println("Server " + getPort() + ":" + "ECCEZIONE manageInitializeMessage()" + e.getMessage());		
		}
	}
	
	
	/**
	* Ricevuto dal mio server, precede a settare il flag token a 0.
	* Solo nel caso in cui non si tratta di un messaggio di Recovery.
	**/
	public void manageILiveMessage(ILiveMessage msg) {
		try{
			// A recovery ILive leaves the token flag as it is.
			if (!msg.isRecoveryMsg()) this.setToken(false);
		}
		catch(Exception e){
			System.out.println("Nodo " + getPort() + ":" + "ECCEZIONE manageILiverMessage()" + e.getMessage());		
		}
	}
	
	
	/*============*/
	/* MANAGE REQ	*/
	/*============*/
	
	/**
	* Viene chiamato dal suo server.
	* Raccoglie le insert nella sua coda delle insert.
	**/
	public void receivedIsertRequest(InsertRequest req) throws AttributeNotFoundException{
		codaInsert.putInQueue(req);
	}
	
	/** 
	* Ogni nodo notifica in locale al suo cliente che ha effettuato un'osservazione.
	* Se l'esempio non è coperto dall'albero decisionale:
	*	- Cioé se non fornisce una classificazione esatta.
	* allora lo l'albero è out-of-date, lo segnala nella coda di Update.
	*
	* In tal modo tale richiesta è a disposizione del QueueNetworkManager che la può gestire.
	**/
	public void receivedUpdateRequest(UpdateRequest req) throws AttributeNotFoundException {
		System.out.println("Nodo " + getPort() + ": Ho effettuato questa NUOVA OSSERVAZIONE: " + req.getContent());
		Esempio ex = req.getContent();
		// Every observation is kept for the next Collect, including those the tree already covers.
		addNewExample(ex);
		//Nella migliore delle ipotesi l'albero è già up-to-date
		if ( classificatore != null && this.isCovered(ex) ) {
			// E' già coperta dall'albero attuale --> Metto solo l'osservarzione nella lista dei nuovi esempi.
			System.out.println("Nodo " + getPort() + ": E' già coperta dall'albero attuale --> Metto solo l'osservarzione nella lista dei nuovi esempi."); 
			return;
		}
		System.out.println("Nodo " + getPort() + ": NON è già coperta dall'albero attuale --> La metto in coda.");
		codaUpdate.putInQueue(req);
	}
	
	/** 
	* Ricevuto dal mio server.
	* Se la mia coda è vuota e l'albero è up-to-date la gestisco subito.
	* In ogni caso la metto in coda.
	**/
	public void receivedClassifyRequest(ClassifyRequest req) throws AttributeNotFoundException {
		// The request is answered at once only when nothing is queued ahead of it and the tree is
		// up to date, which keeps classifications in order.
		if ( this.codaClassify.getSize() == 0 && this.isUpdated() ) {
			this.manageClassifyRequest(req);
		}
		// Otherwise it waits in the queue until the tree is up to date.
		else this.codaClassify.putInQueue(req);
	}
	
	/** 
	* Ogni nodo riceve la richiesta di mettersi offline
	* e la mette nella coda delle requests offline.
	**/
	public void receivedOffLineRequest(OffLineRequest req) throws AttributeNotFoundException {
		codaOffLine.putInQueue(req);
	}
	
	/*=========================*/
	/* PROCESS HIGHTEST REQ	*/
	/*=========================*/
	
	/*==========*/
	/* UPDATE	*/
	/*==========*/
	
	/** Resetta la coda di Request di Update. **/
	public void emptyUpdateQueue() {
		codaUpdate.reset();
	}
	
	/**
	* Alla ricezione del token il nodo avvia un messaggio COLLECT,
	* che raccoglierà tutti i nuovi esempi visti dai nodi del ring.
	* Comincia così il giro di rete di questo messaggio.
	**/
	public void manageUpdateRequest() throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException, InterruptedException {
		// The initiator pauses its own classifications for the whole round. They resume only in
		// updateTree, when the Collect comes back.
		this.setUpdated(false);
		ExampleSet ex = new ExampleSet();
		//Sostanzialmente salvo i nuovi esempi in un ExampleSet
		for(int i=0; i<esempiNuovi.getSize(); i++) ex.addEsempio(esempiNuovi.getEsempio(i));
		esempiRaccolti = ex.getSize();
		//Raccogliendo le istanze richieste inizia un giro.
		((ClientManagerClassificatore)cm).sendCollectMessage(ex);
		//L'update viene effettuato solo quando il messaggio torna indietro.
		this.emptyUpdateQueue();
	}
	
	/*==========*/
	/* INSERT	*/
	/*==========*/
	
	/**
	* Alla ricezione del token viene creato un nuovo nodo,
	* inserito nel ring come successivo di questo.
	* Dopo l'ingresso del nodo viene inviato il training set attuale
	* (se non vuoto) e di seguito si passa il token.
	**/
	public void manageInsertRequest() throws IOException, InterruptedException, ClassNotFoundException {
		addInNet();
		// The training set goes out before the token, so the new node can build its classifier
		// before it could receive any request that needs one. With an empty set it is skipped, and
		// the new node stays without a classifier.
		if(tsGlobale.getSize() > 0 ) ((ClientManagerClassificatore)cm).sendInitializeMessage(tsGlobale); //Posso costruire un classificatore
		((ClientManagerClassificatore)cm).sendTokenMessage();
	}
	
	/*==========*/
	/* OffLine	*/
	/*==========*/
	
	/**
	* Ricevuto il token si preoccupa di deregistrarsi dalla rete.
	* Lo notifica ai suoi nodi vicini e chiude la connessione.
	**/
	public void manageOffLineRequest(OffLineRequest req) throws IOException, InterruptedException, ClassNotFoundException {
		// A node going offline on purpose reports its own address, with the token, so the ring can
		// close around it.
		Address toDereg = new Address(this.getAddress(), this.getPort());
		((ClientManagerClassificatore)cm).sendOffLineMessage(toDereg, true);
		// The connection is closed only after the offline message has been handed to the client.
		cm.closeConnection();
	}
	
	/*============*/
	/* No Request	*/
	/*============*/
	
	/**
	* Ricevuto il token si preoccupa di cederlo al nodo successivo.
	**/
	public void manageEmptyQueues() throws IOException, InterruptedException, ClassNotFoundException {
		((ClientManagerClassificatore)cm).sendTokenMessage();
	}
	
	/*==========*/
	/* Classify	*/
	/*==========*/
	
	/**
	* Classifica l'istanza proveniente dalla ClassifyRequest.
	**/
	public String manageClassifyRequest(ClassifyRequest req) throws AttributeNotFoundException {
		//Recupero l'istanza dalla ClassifyRequest
		Istanza istance = req.getContent();
		//Classifico
		String str = classificatore.classifica(istance);
		System.out.println("L'istanza è stata classificata " + str);
		return str;
	}
	
	/*==========*/
	/* Fail		*/
	/*==========*/
	
	/**
	* La gestione della caduta del nodo successivo.
	* Quindi bisogna:
	*		1) Individuare il nodo caduto
	*		2) Riagganciare il ring
	*		3) Avvisare i nodi rimasti con un messaggio di offline.
	**/
	public void manageNodeFail() {
		try {
			System.out.println("Nodo " + getPort() + ":" + "Gestione della caduta del mio nodo successivo.");
			
			//(1)Il nodo caduto è il mio successivo
			Address addrDead = this.getNextNode();
			
			//Ora non può più ricevere messaggi
			cm.closeConnection();
			
			//(2)Riaggancio
			this.setNextNode(this.getNextSecondNode());
			this.connectToNextNode();
						
			//(3)Inizio la procedura di offlineMessage
			((ClientManagerClassificatore)cm).sendOffLineMessage(addrDead, true);
			
		}
		catch(Exception e) {
			System.out.println("Nodo " + getPort() + ":" + "Eccezione su manageFailNode():" + e.getMessage());	
		}
	}
	
	/**
	* La gestione della ricezione di un messaggio da parte di NEWCLOSERMESSAGE.
	* Questo messaggio rappresenta un messaggio utilizzato per due scopi:
	*	add	:	Quando un nodo si aggiunge al ring.
	*	offline	:	Quando un nodo si sgancia dal ring.
	**/
	public void manageNewCloserMessage(NewCloserMessage msg) {
		try{
			Address[]	nodes	= msg.getContent();
			Address		newAddr = new Address(msg.getHeader().getfromAddr(), msg.getHeader().getfromPort());
			//Messaggio di Aggiunta
			if(msg.getEvent().equals("add")){
				// The "add" round has four cases: the sender getting its own message back, the
				// node just before the predecessor carried in the message, the new node's
				// successor, and the predecessor itself. Every other node just forwards the
				// message.
				if (msg.getHeader().getfromPort() == this.getPort() && msg.getHeader().getfromAddr().equals(this.getAddress())){
					//Il giro o sottogiro è andato a buon fine
					this.setNextSecondNode(nodes[2]);
				}
				else if (this.getNextNode().getPort() == nodes[0].getPort()){
					//Vuol dire che il messaggio è destinato a me
					this.setNextSecondNode(new Address(msg.getHeader().getfromAddr(), msg.getHeader().getfromPort()));	
					System.out.println("Nodo " + this.getPort() + ":" + " Il mio secondo successivo sarà " + this.getNextSecondNode().getPort());
					// In un anello di due nodi sono anche il successivo del nuovo nodo.
					if (nodes[1].getPort() == this.getPort()) {
						this.setLastNode(newAddr);
						msg.setNewSecondNext(this.getNextNode());
					}
					//Lo passo al prossimo per chiudere il giro o sotto-giro
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
				else if (nodes[1].getPort() == this.getPort()){
					this.setLastNode(new Address(msg.getHeader().getfromAddr(), msg.getHeader().getfromPort()));
					//Devo inviare il mio successivo
					msg.setNewSecondNext(this.getNextNode());
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
				else if (nodes[0].getPort() == this.getPort()){
					this.setNextNode(newAddr);
					this.setNextSecondNode(nodes[1]);
					//Lo passo al prossimo
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
				else {
					//Per il sottogiro messaggio e salvataggio del successivo	
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
			}	
			else if(msg.getEvent().equals("offline")){
				// In the "offline" round, the sender gets back the predecessor left after the
				// removal. A round that carries the token hands the token back. Otherwise the
				// stored AreYouLive is restarted.
				if (msg.getHeader().getfromPort() == this.getPort() && msg.getHeader().getfromAddr().equals(this.getAddress()) ) {
					//Il messaggio proviene da me.
					this.setLastNode(nodes[0]);
					if (msg.withToken()) this.setToken(true);
					else ((ClientManagerClassificatore)cm).passAreYouLiveMessage(this.areYouLive);	
				}
				else 
					if (	this.getNextSecondNode().getPort() == nodes[0].getPort() ) { 
					//Il mio secondo successivo è appena stato tolto dall'anello.
					this.setNextSecondNode(new Address(msg.getHeader().getfromAddr(), msg.getHeader().getfromPort()));	
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
				else 
					if (	this.getNextNode().getPort() == nodes[0].getPort() || this.getNextNode().getPort() == newAddr.getPort()) {
					//E' dalla mia porta che esce un nodo (o ne è già uscito: l'ho scavalcato perché caduto).
					this.cm.closeConnection();
					
					//Ora ho un nuovo successivo
					System.out.println("Nodo " + this.getPort() + ":" + " Il mio successivo sarà " + newAddr.getPort());
					this.setNextNode(newAddr);
					
					this.connectToNextNode();
					
						//Riconfiguro il sucessore della lista di nodi vicini che ha cambiato predecessore
					msg.setNewLastNode(new Address(this.addr, this.port));
					
						//Non mi serve più il mio secondo next, sostituito da nodes[1], il secondo del ricevente
					this.setNextSecondNode(nodes[1]);
					
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
				else {
					//Un nodo qualsiasi dell'anello qualsiasi del giro seguente rispetto al mio.
					((ClientManagerClassificatore)cm).passNewCloserMessage(msg);
				}
			}
		}
		catch(Exception e){
			System.out.println("Nodo " + this.getPort() + ":" + "ECCEZIONE manageNewCloserMessage()" + e.getMessage());
		}
	}
	
	/**
	* Alla ricezione di un OffLineMessage costruisce un messaggio
	* NewCloser di tipo offline per il nodo da rimuovere.
	**/
	public void manageOffLineMessage(OffLineMessage msg) throws InterruptedException, IOException {
		// The "offline" round started here carries the token flag set to true.
		Address toRemove = msg.getContent();
		//Avvio il giro del NewCloser di tipo offline
		cm.sendNewCloserMessage(toRemove, this.getNextNode(), this.getNextSecondNode(), "offline", true);
	}
	
	/**
	* Invia un AreYouLive al nodo successivo per scoprire
	* quale nodo è caduto.
	**/
	public void findWhoFailed(String id) throws InterruptedException, IOException, ClassNotFoundException {
		 //Cerco di connettermi e di inviare il messaggio al nodo successivo.
		((ClientManagerClassificatore)cm).sendAreYouLiveMessage(null);
	}
	
	/**
	* Per ogni altro messaggio che si comporti come il messaggio AreYouLive.
	**/
	public void manageAreYouLiveMessage(AreYouLiveMessage msg) {
		try{
			// A fail address in an AreYouLive means a recovery has already rejoined the ring. This
			// node starts an "offline" round without the token and keeps the message so it can
			// resume afterwards.
			if (msg.getNodeFailAddress() != null) {
				Address nodeFailAddr = msg.getNodeFailAddress();
				System.out.println("Nodo " + this.getPort() + ":" + "Sono stato incaricato di gestire la procedura di Recovery.");
				// The address is cleared before the message is stored, so that when it restarts it
				// travels as a plain AreYouLive and does not trigger the recovery a second time.
				msg.setNodeFailAddress(null);
				this.areYouLive = msg;
				cm.sendNewCloserMessage(nodeFailAddr, this.getNextNode(), this.getNextSecondNode(), "offline", false);
			}
			else if (msg.getHeader().getfromPort() == this.getPort() && msg.getHeader().getfromAddr().equals(this.getAddress())){
				//Il messaggio è tornato a me
				if (msg.getHeader().getTipo().equals("AreYouLive")) netRequestManager.manageRequests();
				else
				 if(msg.getHeader().getTipo().equals("electionToken")) tokenManager.manageElectionTokenMessage((ElectionTokenMessage)msg); 
			}
			else {
				//Faccio passare il messaggio
				if (msg.getHeader().getTipo().equals("AreYouLive")) ((ClientManagerClassificatore)cm).passAreYouLiveMessage(msg);
				else
				 if(msg.getHeader().getTipo().equals("electionToken")) tokenManager.manageElectionTokenMessage((ElectionTokenMessage)msg); 
			}		
		}
		catch(Exception e){
			System.out.println("Server " + getPort() + ":" + "ECCEZIONE manageAreYouLiveMessage()" + e.getMessage());		
		}
	}
	
	/**
	* Devo gestire la procedura di Recovery dell'anello dopo la
	* caduta di un nodo.
	**/
	public void manageRecoveryRing(AreYouLiveMessage msg) {
		try {
			System.out.println("Nodo " + this.getPort() + ":" + "Innesco la procedura di Recovery.");		
			//(1) Trovo nuovamente il morto
			Address nodeFail = this.getNextNode();
			
			//Ora non può più ricevere messaggi
			cm.closeConnection();		
			
			//(2)Riaggancio
			this.setNextNode(this.getNextSecondNode());	
			this.connectToNextNode();
			
			// The dead node's address is carried on the probe message, and the node that receives
			// it starts the "offline" round.
			if(msg.getHeader().getTipo().equals("AreYouLive")){
				msg.setNodeFailAddress(nodeFail);
				((ClientManagerClassificatore)cm).passAreYouLiveMessage(msg);
			}
			else {
				((ElectionTokenMessage)msg).setNodeFailAddress(nodeFail);
				((ClientManagerClassificatore)cm).passElectionTokenMessage((ElectionTokenMessage)msg);	
			}
		}
		catch(Exception e) {
			System.out.println("Nodo " + this.getPort() + ":" + "Eccezione su manageRecoveryRing():" + e.getMessage());
		}
	}
	
	/**
	 * Setting the timeout replaces the token manager. Any state held by the old one is dropped.
	 */
	public void setTokenTimeout(int time){
		this.tokenTimeout = time;
		this.tokenManager = new CreationTokenManager(this.tokenTimeout, this);
	}
	
	public int getTokenTimeout(){
		// The timeout is read from the manager, so a manager has to exist.
		return this.tokenManager.getTokenTimeout();
	}
	
	/**
	* Gestisce la richiesta di un utente di andare offline in modo definitivo.
	* Si preoccupa di sconnettere il NodoClassificatore x,
	* simulandone la caduta.
	**/
	public void manageFailRequest(FailRequest req) throws 
		IOException, InterruptedException, ClassNotFoundException {
		//Ora non può più ricevere messaggi e non può inviarne
		if(tokenManager != null) tokenManager.stopTimeout();
		//Addormento i threads
		ClientManager.sleep(99999999);
		// Both sleep calls are static, so each puts the calling thread to sleep, not a client or
		// server instance.
		ServerManager.sleep(99999999);
	}
	
	/**
	* Mi vado a registrare nella coda FailRequest.
	**/
	public void receivedFailRequest(FailRequest req) throws AttributeNotFoundException{
		codaFail.putInQueue(req);
	}
	
	public void simulaFailSenzaToken() throws IOException, InterruptedException, ClassNotFoundException{
		System.out.println("Nodo " + this.getPort() + ": CAAAAAAAAAADOOOOOOOOOOOOOOO");
		// The client, the server thread and the server manager are all suspended, while this node
		// keeps its token flag and its queues.
		cm.suspend();	// sospende il client
		sm.getServerThread().suspend();	// sospende il thread del server
		sm.suspend();
	}
}
