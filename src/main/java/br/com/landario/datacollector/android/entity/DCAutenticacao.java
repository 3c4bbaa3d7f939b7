package br.com.landario.datacollector.android.entity;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;

import java.util.ArrayList;

/**A DCAutenticacao é uma entidade de registro do usuário, o que inclui as suas
 * matrizes, metas e coletas planejadas.
*/
public class DCAutenticacao {

    private String login;
    private String nome;
    private String senha_md5;
    private ArrayList matrizesIds;
    private ArrayList metas;
    private ArrayList coletasPlanejadas;
    
    /**
     * All three lists start empty. They become null only if a setter is given null.
     */
    public DCAutenticacao(){
        this.matrizesIds = new ArrayList();
        this.metas = new ArrayList();
        this.coletasPlanejadas = new ArrayList();
    }

    public ArrayList getColetasPlanejadas() {
        return coletasPlanejadas;
    }

    public String getLogin() {
        return login;
    }

    /*** Retorna um ArrayList de DCMatriz que contem apenas as matrizes associadas ao usuario
    ***/
    public ArrayList getMatrizes(SynchronizationResponse response){
        return this.getMatrizes(((SynchronizationResponse) response).getMatrizes());
    }

    /*** Retorna um ArrayList de DCMatriz que contem apenas as matrizes associadas ao usuario
    ***/
    public ArrayList getMatrizes(ArrayList matrizes) {
        // Keeps only the matrices whose id is in matrizesIds, in input order. contains() uses
        // equals, so the ids must have the same boxed type as getId() (a Long never equals an
        // Integer).
        ArrayList array = new ArrayList();

        int i = 0;
        while (i < matrizes.size()) {
            DCMatriz matriz = (DCMatriz) matrizes.get(i);
            if (this.matrizesIds.contains(matriz.getId())) {
                array.add(matriz);
            }
            
            i++;
        }
        
        return array;
    }

    public ArrayList getMatrizesIds() {
        return matrizesIds;
    }

    /*** Retorna as metas para uma matriz específica.
    ***/
    public ArrayList getMetas(Long matrizId) {
        // The result holds at most one meta, the first whose matrizId equals the argument. It is
        // empty when none match.
        ArrayList metaArray = new ArrayList();
        
        int i = 0;
        while (i < this.metas.size()) {
            DCMatrizMeta meta = (DCMatrizMeta) this.metas.get(i);
            if (meta.getMatrizId().equals(matrizId)) {
                metaArray.add(meta);
                break;
            }
            
            i++;
        }
        
        return metaArray;
    }

    /*** Retorna um ArrayList de DCMatrizMeta
    ***/
    public ArrayList getMetasArray() {
        // Returns the stored list itself, so changes to it show up in this object.
        return this.metas;
    }

    public String getNome() {
        return nome;
    }

    public String getSenha_md5() {
        return senha_md5;
    }

    public void setColetasPlanejadas(ArrayList coletasPlanejadas) {
        this.coletasPlanejadas = coletasPlanejadas;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMetas(ArrayList metas) {
        this.metas = metas;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSenha_md5(String senha_md5) {
        this.senha_md5 = senha_md5;
    }

    @Override
    public String toString() {
        // Returns the login, which is null until setLogin is called.
        return this.login;
    }
    
}
