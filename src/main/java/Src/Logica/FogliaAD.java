/*
 * A leaf of the decision tree that always answers with a fixed class, whatever the instance. It
 * takes its depth and path from its parent and registers itself with the parent's tree while it is
 * being built.
 */
package Src.Logica;

import java.util.ArrayList;

public class FogliaAD implements Nodo{
    
    private NodoAD padre;
    private int altezzaNodo;
    private String classe, nome;
    
    public FogliaAD(NodoAD padre, String classificazione, String nomeLinea){
        
        this.padre=padre;
        classe=classificazione;
        altezzaNodo=padre.getAltezzaNodo()+1;
        nome=nomeLinea;
        
        // Registration happens in the constructor, so the tree records every FogliaAD created;
        // padre must be non-null and already attached to a tree.
        padre.getAlbero().addNodoFoglia(this);
    }
    
    public String getNome(){
        
        return nome;
    }
    
    public String valuta(Istanza istanza){
        return classe;
    }
    
    public String getClasse(){
        
        return classe;
    }
    
    public int getAltezzaNodo(){
        
        return altezzaNodo;
    }
    
    /**
     * Builds the parent's path plus this leaf's arc name, e.g. [RADICE, a<=5] for a leaf hanging
     * directly under the root.
     */
    public ArrayList getPath(){
        ArrayList ret=new ArrayList();
        ArrayList pathPadre=padre.getPath();
        
        for(int i=0; i<pathPadre.size(); i++){
            
            ret.add(pathPadre.get(i));
        }
        ret.add(nome);
        
        return ret;
    }
    
    public String toString(){
        
        return ""+this.getPath()+"   CLASSE:"+classe+"   livello: "+this.getAltezzaNodo();
    }
}
