/*
 * Records a sync count with its date; DCMatrizMeta keeps these in historicoMetas. numSync starts
 * at 0 and dataSync starts null.
 */
package br.com.landario.datacollector.android.entity;

import java.util.Date;

public class DCMatrizMetaPeriodo {

	private int numSync;
	private Date dataSync;
	
	public Date getDataSync() {
		return dataSync;
	}
	public int getNumSync() {
		return numSync;
	}
	public void setDataSync(Date dataSync) {
		this.dataSync = dataSync;
	}
	public void setNumSync(int numSync) {
		this.numSync = numSync;
	}
}
