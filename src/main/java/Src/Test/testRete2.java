package Src.Test;

import Src.Logica.TrainingSet;
import Src.LogicaDistribuito.NodoClassificatore;
import Src.Servizi.NetworkSupport.ClassifyRequest;
import Src.Servizi.NetworkSupport.UpdateRequest;
import Src.Servizi.ServiziXML.LibreriaDOM.DocumentHandler;

/**
 * Avvia un anello di NodoClassificatore: elezione del token, giro di Collect e di
 * Update con le osservazioni del TrainingSet, classificazione di un'istanza.
 */
public class testRete2
{
	public static void main(String[] args) throws Exception
	{
		int nNodi = 3;
		int port = 3000;
		int tokenTimeout = 20000;

		NodoClassificatore [] nodi = new NodoClassificatore[nNodi];
		nodi[0] = new NodoClassificatore(port, tokenTimeout);
		for (int i=1; i<nNodi; i++)
			nodi[i] = (NodoClassificatore) nodi[i - 1].addInNet();

		String nomeFile = "c:/progetti/Classificatore/TrainingSet.xml";
		DocumentHandler dh = new DocumentHandler(nomeFile);
		TrainingSet ts = (TrainingSet) dh.loadElementFromXML("elenco", "id", "1");
		for (int i=0; i < ts.getSize(); i++)
			nodi[i % nNodi].receivedUpdateRequest(new UpdateRequest(ts.getEsempio(i)));
		// Sent at once; the node keeps it queued until its tree has been updated.
		nodi[1].receivedClassifyRequest(new ClassifyRequest(ts.getEsempio(0).getIstanza()));
	}
}
