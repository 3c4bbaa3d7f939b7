package br.com.landario.datacollector.android.entity;

/**A DCColetaItem é uma entidade responsável por definir um item de coleta, ou seja, um dado que o
 * usuário coletou, que foi associado a um item de matriz (DCMatrizItem, ao qual é associado uma id).
 * @see DCMatrizItem
 */
public abstract class DCColetaItem {

    /**
     * Concrete subclasses add the value. matrizItemId is matched against DCMatrizItem ids, and
     * several items of one collection may share it.
     */
    private Long matrizItemId;
    private Long inicio;
    private Long fim;

    public Long getFim() {
        return fim;
    }

    public Long getInicio() {
        return inicio;
    }

    /**
     * ID para identificar o item de matriz para o qual o item de coleta foi coletado.
     * @see #setMatrizItemId(java.lang.Long) 
     */
    public Long getMatrizItemId() {
        return matrizItemId;
    }
 
    public void setFim(Long fim) {
        this.fim = fim;
    }

    public void setInicio(Long inicio) {
        this.inicio = inicio;
    }

    /**
     * ID para identificar o item de matriz para o qual o item de coleta foi coletado.
     * @see #getMatrizItemId() 
     */
    public void setMatrizItemId(Long matrizItemId) {
        this.matrizItemId = matrizItemId;
    }
    
}
