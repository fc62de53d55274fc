/*
 * Builds and evaluates an internal node of a decision tree. Construction is recursive: each
 * constructor ends by calling generaFigli. generaFigli either closes the node with a single
 * FogliaAD (no examples, no attributes left, or only one class), or asks the AlberoDecisionale to
 * pick an attribute, splits the examples on it and creates one child per part, and each child
 * builds its own subtree in turn. valuta later walks the finished tree, at each node taking the
 * child whose arc matches the instance's value, until a leaf returns a class. The shared
 * AlberoDecisionale does the grouping, partitioning and attribute choice, and collects the leaves.
 */
package Src.Logica;

import Src.Servizi.Exception.AttributeNotFoundException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

//nodo generico dell'albero decisionale
public class NodoAD implements Nodo{
    
    /**
     * nomeAttributo stays null unless scegliAttributo runs, and that happens only on the splitting
     * path of generaFigli.
     */
    private String nome, nomeAttributo;
    
    private NodoAD nodoPadre;
    /**
     * Children are kept in arc order: for a discrete split, index i matches the i-th declared
     * value; for a continuous split, index 0 is the <= threshold branch and index 1 the > branch.
     */
    private ArrayList nodiFigli;
    
    //insieme di esempi da valutare
    private ExampleSet esempi;
    private Dichiarazione dichiarazione;
    
    private AlberoDecisionale albero;
    /**
     * The attribute names this node may still split on; each node has its own copy, so removing a
     * name for one subtree does not affect its siblings.
     */
    private ArrayList attributiDisponibili; 
    
    private int altezzaNodo;
    
    
    public NodoAD(NodoAD padre, ExampleSet exam, Dichiarazione dic, ArrayList attDispo, String nome) 
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException, AttributeNotFoundException{
               
        nodoPadre=padre;
        this.nome=nome;
        // The parent's height and tree must already be set, which holds because children are only
        // built from inside the parent's generaFigli, after its constructor has filled those
        // fields.
        altezzaNodo=padre.getAltezzaNodo()+1;
        esempi=exam;
        dichiarazione=dic;
        nodiFigli=new ArrayList();
        albero=padre.getAlbero();
        attributiDisponibili=new ArrayList(attDispo);
        
        // Building this child builds its entire subtree before the call returns.
        generaFigli();
    }
    
    public NodoAD(AlberoDecisionale alberoDec, ExampleSet ex, Dichiarazione dic, int altezza) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException{
        
        nodoPadre=null; //radice
        this.nome="RADICE";
        // getPath stops recursing at height 0, so the root is expected to be built with altezza 0.
        altezzaNodo=altezza;
        esempi=ex;
        dichiarazione=dic;
        nodiFigli=new ArrayList();
        // The root starts with every declared attribute available.
        attributiDisponibili=new ArrayList(dichiarazione.getNomeAttributi());
        albero=alberoDec;
        
        generaFigli();
    }    
    
    // A child is a NodoAD or a FogliaAD.
    public Nodo getFiglio(int index){
        
        return (Nodo)nodiFigli.get(index);
    }
    
    public AlberoDecisionale getAlbero(){
        
        return albero;
    }
    
    public String getNome(){
        
        return nome;
    }
    
    public ExampleSet getEsempi(){
        
        return esempi;
    }
    
    public ArrayList getAttributiDisponibili(){
        
        return attributiDisponibili;
    }
    
    //public perchè una foglia senza esempi può cercare la classe più frequente del suo predecessore
    public String getClassePiùFrequente()  
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException {
        
        // Both starting values are replaced when i is 0. A later group wins only if it is strictly
        // larger, so ties go to the earlier group: group sizes 3, 5, 5 give index 1.
        int maxLargh=1000, indiceMax=-1;
        ArrayList classi=albero.raggruppaEsempi(esempi);
        //si scorre lista esempi e si torna classe con più esempi
        for(int i=0; i< classi.size(); i++){
            
            ExampleSetOmogeneo exam=(ExampleSetOmogeneo)classi.get(i);
            if(i==0){
                maxLargh=exam.getSize();
                indiceMax=0;
                continue;
            }
            
            if(exam.getSize()>maxLargh){
                
                maxLargh=exam.getSize();
                indiceMax=i;
            }
        }
        
        // If there are no groups, indiceMax stays -1 and get throws IndexOutOfBoundsException.
        return ((ExampleSetOmogeneo)classi.get(indiceMax)).getClasse();
    }
    
    public int partizionaEsempi(String nomeAttr) 
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException {
        
        // applicaPartizionamento decides the parts and their order. The arc names below, and
        // valuta later, expect that order to match the declared value list for a discrete
        // attribute, and to run low then high for a continuous one.
        ExampleSet[] figli=albero.applicaPartizionamento(esempi, nomeAttr);
                    
        ArrayList newAttDispo=new ArrayList(attributiDisponibili);
        // Removes the attribute stored by scegliAttributo. When called from generaFigli this is
        // the same as nomeAttr, so no child can split on it again, continuous attributes included.
        newAttDispo.remove(nomeAttributo);
                
        for (int i = 0; i < figli.length; i++) {
                    
            String nomeArco;
            // Arc names read like attr=value; for a continuous attribute with threshold 30 they
            // are attr<=30 for part 0 and attr>30 for any other part.
            if (dichiarazione.getTipoAttributo(nomeAttr).equals("discreto"))
                nomeArco = nomeAttr + "=" + dichiarazione.getValoriPossibiliAttributoDiscreto(nomeAttr).get(i);
            else{
                
                if (i==0)
                    nomeArco=nomeAttr+"<="+dichiarazione.getSogliaAttributoContinuo(nomeAttr);
                else
                    nomeArco=nomeAttr+">"+dichiarazione.getSogliaAttributoContinuo(nomeAttr);
            }
            
            ArrayList classi = albero.raggruppaEsempi(figli[i]);
            // A part that holds a single class becomes a leaf named directly by the arc; any other
            // part becomes a child NodoAD, which recurses with the reduced attribute list.
            if(classi.size()==1){
                        
                //aggiungo foglia
                String classe = ((ExampleSetOmogeneo)classi.get(0)).getClasse();
                FogliaAD foglia = new FogliaAD(this, classe, nomeArco);
                
                nodiFigli.add(foglia);
            }
            else{
                
                NodoAD nodo = new NodoAD(this, figli[i], dichiarazione, newAttDispo, nomeArco);
                nodiFigli.add(nodo);
            }                
        }
        
        // The number of children added, one per part.
        return figli.length;
    }
    
    public String scegliAttributo()  
    throws FileNotFoundException, ParserConfigurationException, IOException, SAXException, AttributeNotFoundException{
        
        // Stores the choice so valuta can route instances later; the tree's selection method
        // receives this node and can read its examples and available attributes.
        nomeAttributo = albero.selezionaAttributo(this);
        
        return nomeAttributo;
    }
    
    /**
     * Returns the number of children created: 1 for each leaf case, otherwise the number of parts.
     * The cases are tested in order, so an empty example set is handled before an exhausted
     * attribute list.
     */
    public int generaFigli()
    throws FileNotFoundException, ParserConfigurationException,
           IOException, SAXException, AttributeNotFoundException{
        
        //CASO 1°: l'insieme di esempi è vuoto -> assegna la classe più frequente del nodo padre
        if (esempi.getSize() == 0) {
            
            // The parent's majority class is used because this node has no examples of its own to
            // count.
            String classe=nodoPadre.getClassePiùFrequente();
            FogliaAD foglia = new FogliaAD(this, classe,"Nodo senza esempi");
            nodiFigli.add(foglia);
            return 1;
        }
        
        //CASO 2°: gli attributi disponibili sono finiti -> assegna la classe più frequente
        if(attributiDisponibili.size()==0){
            
           // This case is reached only with a non-empty example set, since the empty case returned
           // earlier.
           FogliaAD foglia = new FogliaAD(this, getClassePiùFrequente(), "Attrbuti finiti");
            
           nodiFigli.add(foglia);
           return 1;
        }   
        
        //CASO 3°: l'insieme di esempi è ad 1 sola classe
        ArrayList classi = albero.raggruppaEsempi(esempi);
        // A single group means every example here shares one class.
        if(classi.size() == 1){
            
            String classe = ((ExampleSetOmogeneo)classi.get(0)).getClasse();
            FogliaAD foglia = new FogliaAD(this, classe, "foglia");
            nodiFigli.add(foglia);
            return 1;
        }
        
        //ALTRIMENTI PROSEGUE COME AL SOLITO
        return partizionaEsempi(scegliAttributo());
    }
    
    public String valuta(Istanza ist) 
    throws AttributeNotFoundException{
        
        // For a node closed by a leaf, nomeAttributo is null, so getTipoAttributo prints its
        // message and returns null, and evaluation goes straight to the node's only child.
        String tipoAtt=dichiarazione.getTipoAttributo(nomeAttributo);
        
        if(tipoAtt==null)
            return ((Nodo)nodiFigli.get(0)).valuta(ist);
            
        if(tipoAtt.equals("discreto")){
            
            // The instance must hold this attribute, or getAttributo throws
            // AttributeNotFoundException; the value's position in the declared list picks the
            // child.
            String value=((AttributoDiscreto)ist.getAttributo(nomeAttributo)).getValue();
            ArrayList listaValoriPossibili=dichiarazione.getValoriPossibiliAttributoDiscreto(nomeAttributo);
            
            for(int i=0; i< listaValoriPossibili.size(); i++){
                
                if(value.equals((String)listaValoriPossibili.get(i)))
                    return ((Nodo)nodiFigli.get(i)).valuta(ist);
            }
            
            // Reached only when the instance's value is not in the declared list.
            return "Errore";    //non dovrebbe mai arrivare qui
        }
        else{   //valore di per se continuo
            
            int value=((AttributoContinuo)ist.getAttributo(nomeAttributo)).getValue();
            int soglia=dichiarazione.getSogliaAttributoContinuo(nomeAttributo);
            
            // A value equal to the threshold goes to child 0: with soglia 30, the value 30 takes
            // child 0 and 31 takes child 1.
            if(value <= soglia)
                return ((Nodo)nodiFigli.get(0)).valuta(ist);
            else
                return ((Nodo)nodiFigli.get(1)).valuta(ist);
        }
    }
    
    public int getAltezzaNodo(){
        
        return altezzaNodo;
    }
    
    public String getNomeAttributo(){
        
        return nomeAttributo;
    }
    
    /**
     * Recurses up to the node at height 0, e.g. [RADICE, a=x, b<=4] for a node two arcs below the
     * root.
     */
    public ArrayList getPath(){
        ArrayList ret=new ArrayList();
        
        if(altezzaNodo==0){
            
            ret.add(nome);
            return ret;
        }
        
        ArrayList pathPadre=nodoPadre.getPath();
        
        for(int i=0; i<pathPadre.size(); i++)
            ret.add(pathPadre.get(i));
        
        ret.add(nome);
        
        return ret;        
    }
    
    public String toString(){
        
        return nome;
    }
}
