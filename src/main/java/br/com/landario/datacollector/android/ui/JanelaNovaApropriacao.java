/*
 * Shows the matrizes the user may start a new collection with, grouped by project, while a screen
 * wake lock is held between onStart and onStop. loadMatrizes takes the matrizes from the
 * authentication data and applies a precedence rule. A matriz with precedents is offered only when
 * the latest completed local collection of its project came from one of them, or, if its
 * precedence is optional, when no such collection exists. The offered matrizes and the full matriz
 * list are both grouped per project and handed to MatrizProjetoAdapter. A click starts
 * ApropriacaoHandler with no prepared collection.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class JanelaNovaApropriacao extends Activity
                                   implements AdapterView.OnItemClickListener
{
   private PowerManager.WakeLock   wakeLock;

   //
   // TAGS ('Views') DE COMPONENTES
   //
   private NonScrollListView       listView;

   private DCAutenticacao          dcAutenticacao;
   /**
    * Matrizes that pass the precedence check, in the order the authentication data returned them.
    */
   private ArrayList               matrizes             = new ArrayList();
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.janela_nova_apropriacao);
   }
   
   @Override
   public void onStart()
   {
      super.onStart();
      loadMatrizes();
      try
      {
         //
         // BLOQUEIA SLEEP DO DISPOSITIVO
         //
         PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
         wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, 
                                             getClass().getName());
         wakeLock.setReferenceCounted(false);
         wakeLock.acquire();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   @Override
   protected void onStop()
   {
      super.onStop();
      try
      {
         wakeLock.release();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   private void loadMatrizes()
   {
      listView        = (NonScrollListView)findViewById(R.id.nova_apropriacao_content);
      listView.setOnItemClickListener(this);
      dcAutenticacao = Autenticacao.getDCAutenticacao();

      // Reset on each load, so repeated onStart calls do not append matrizes twice.
      matrizes = new ArrayList();
      
      // obtem a sincronizacao
      SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
      SynchronizationResponse syncConfig = ConfigUtil.getConfig();
      
      ArrayList todasMatrizes = new ArrayList();
      try {
    	  // If the lookup throws, todasMatrizes stays empty and the list shows no matrizes.
    	  todasMatrizes = dcAutenticacao.getMatrizes(syncConfig);
      } catch(Exception e) {
    	  e.printStackTrace();
     }
      
      Iterator<DCMatriz> it = todasMatrizes.iterator();  
      while( it.hasNext() )
      {
    	  DCMatriz m = it.next(); 
    	  // The check is skipped for matrizes without precedents, and for optional precedence
    	  // while no local collections exist at all. For example, an optional matriz on a device
    	  // with zero stored collections is always offered.
    	  if( !(m.getPrecedenciaOpcional() && values.getColetas().size() == 0)
    		  && m.getMatrizesPrecedentes().size() != 0 )  // matriz requer precedencia
    	  {
    		  // obtem todos os IDs de menus do mesmo projeto
    		  ArrayList todasMatrizesProjeto = new ArrayList();
    		  Iterator<DCMatriz> it2 = todasMatrizes.iterator();  
    	      while( it2.hasNext() )
    	      {
    	    	  DCMatriz m2 = it2.next();
    	    	  if( m.getProjetoId().equals(m2.getProjetoId()) )
    	    		  			todasMatrizesProjeto.add(m2.getId());
    	      }
    	      
    		  // procura coleta finalizada que faz parte das precedencias 
    		  DCColeta preceditaEncontrada = null;
    		  // Scans from the end, so the collection appended most recently wins among the
    		  // completed ones in this project.
    		  for(Integer n=values.getColetas().size()-1; n >= 0; n--)  
    	      {
    	    	  DCColeta c = values.getColetas().get(n);
    	    	  // Only completo 1 counts here. The copies made by copiar carry completo 0, so
    	    	  // they never satisfy a precedence.
    	    	  if(c.getCompleto() == 1 && todasMatrizesProjeto.contains(c.getMatrizId()))
    	    	  {
					preceditaEncontrada = c;
					break;
    	    	  }
    	      }
    		  // limpa lista de ID's de matrizes
    		  todasMatrizesProjeto.clear();
    		  
			  if(preceditaEncontrada != null) {
				  // se, não precedida, pula menu
                  if(!m.getMatrizesPrecedentes().contains(preceditaEncontrada.getMatrizId())  ) {
                       continue;
                  }
              } else if (preceditaEncontrada == null  && !m.getPrecedenciaOpcional()){
                // verifica se não tem opcionalidade
                  continue;
              }
    		  
    	  }
    	  
    	  matrizes.add(m);
      }

      // Groups the offered matrizes by project in first-seen order. For example, A(p1), B(p2),
      // C(p1) gives [[A, C], [B]], with tempMatrizes holding [p1, p2].
      ArrayList newMatrizes = new ArrayList();
      ArrayList tempMatrizes = new ArrayList();
      for(int i=0; i < matrizes.size(); i++)
      {
         ArrayList tempArray = new ArrayList();
         if(!tempMatrizes.contains(((DCMatriz)matrizes.get(i)).getProjetoId()))
         {
            tempArray.add(matrizes.get(i));
            tempMatrizes.add(((DCMatriz)matrizes.get(i)).getProjetoId());
            for(int j = i + 1; j < matrizes.size(); j++)
            {
               if(((DCMatriz)matrizes.get(i)).getProjetoId().equals(((DCMatriz)matrizes.get(j)).getProjetoId()))
               {
                  tempArray.add(matrizes.get(j));
               }
            }
            if(!tempArray.isEmpty())
            {
               newMatrizes.add(tempArray);
            }
         }
      }

      //
      // AGRUPA TODOS OS MENUS, POR PROJETOS - MESMO QUE NÃO SEJAM POSSÍVEIS DE COLETA
      //
      ArrayList allMatrizes = new ArrayList();
      // Every matriz, available or not, of each project of newMatrizes, in the same order: the
      // adapter reads both groupings at the same row.
      for(int i=0; i < tempMatrizes.size(); i++)
      {
         ArrayList tempArray = new ArrayList();
         for(int j = 0; j < todasMatrizes.size(); j++)
         {
            if(tempMatrizes.get(i).equals(((DCMatriz)todasMatrizes.get(j)).getProjetoId()))
            {
         	   tempArray.add(todasMatrizes.get(j));
            }
         }
         if(!tempArray.isEmpty())
         {
            allMatrizes.add(tempArray);
         }
      }
      
      // Reads the stored values again for the adapter.
      SendValuesRequest tempValues = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
      listView.setAdapter(new MatrizProjetoAdapter(this, newMatrizes, tempValues, allMatrizes));
   }
   
   public void onItemClick(AdapterView parent, View view, int position, long id)
   {
      // The clicked list's adapter must be a MatrizAdapter; position indexes its getMatrizes()
      // list.
      DCMatriz entry = (DCMatriz)((MatrizAdapter)parent.getAdapter()).getMatrizes().get(position);
      // A null coleta tells the handler to start a new collection for the chosen matriz, instead
      // of the prepared copy that JanelaColetasPlanejadas passes.
      ApropriacaoHandler.coleta = null;
      ApropriacaoHandler.inicio(entry);
      ApropriacaoHandler.proximo(this);
   }

}
