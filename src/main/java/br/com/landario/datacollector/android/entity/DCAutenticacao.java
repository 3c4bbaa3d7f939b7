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
    private ArrayList<Long> matrizesIds;
    private ArrayList<DCMatrizMeta> metas;
    private ArrayList<DCColeta> coletasPlanejadas;
    
    /**
     * All three lists start empty. They become null only if a setter is given null.
     */
    public DCAutenticacao(){
        this.matrizesIds = new ArrayList<Long>();
        this.metas = new ArrayList<DCMatrizMeta>();
        this.coletasPlanejadas = new ArrayList<DCColeta>();
    }

    public ArrayList<DCColeta> getColetasPlanejadas() {
        return coletasPlanejadas;
    }

    public String getLogin() {
        return login;
    }

    /*** Retorna um ArrayList de DCMatriz que contem apenas as matrizes associadas ao usuario
    ***/
    public ArrayList<DCMatriz> getMatrizes(SynchronizationResponse response){
        return this.getMatrizes(response.getMatrizes());
    }

    /*** Retorna um ArrayList de DCMatriz que contem apenas as matrizes associadas ao usuario
    ***/
    public ArrayList<DCMatriz> getMatrizes(ArrayList matrizes) {
        // Keeps only the matrices whose id is in matrizesIds, in input order. contains() uses
        // equals, so the ids must have the same boxed type as getId() (a Long never equals an
        // Integer).
        ArrayList<DCMatriz> array = new ArrayList<DCMatriz>();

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

    public ArrayList<Long> getMatrizesIds() {
        return matrizesIds;
    }

    /*** Retorna as metas para uma matriz específica.
    ***/
    public ArrayList<DCMatrizMeta> getMetas(Long matrizId) {
        // The result holds at most one meta, the first whose matrizId equals the argument. It is
        // empty when none match.
        ArrayList<DCMatrizMeta> metaArray = new ArrayList<DCMatrizMeta>();
        
        int i = 0;
        while (i < this.metas.size()) {
            DCMatrizMeta meta = this.metas.get(i);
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
    public ArrayList<DCMatrizMeta> getMetasArray() {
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
