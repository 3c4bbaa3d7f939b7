/*
 * Lists the planned collections held by the current authentication that this login has not yet
 * taken up on the device, and lets the user narrow that list by matriz, by field and by free text.
 * loadColetas fills coletaListas and fieldNames on every onStart from the authentication data, the
 * synchronization config and the locally stored values. The spinner listeners and the search
 * watcher then only rebuild the ListView adapter from those shared lists. Tapping a row sends its
 * planned id to copiar, which adds an incomplete copy of the collection to the stored values,
 * hands it to ApropriacaoHandler and closes this screen. A screen wake lock is held from onStart
 * to onStop.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.ColetaListaItem;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

// COLETAS PLANEJADAS
public class JanelaColetasPlanejadas extends Activity
                                 implements AdapterView.OnItemClickListener,
                                            AdapterView.OnItemLongClickListener
{
   /**
    * Created again on each onStart and released in onStop. Because it is not reference counted, a
    * single release drops it however many times acquire has run.
    */
   private PowerManager.WakeLock wakeLock;

   //
   // TAGS ('Views') DE COMPONENTES
   //
   private ListView listView;
   /**
    * Filter controls: matrizSpinner narrows by matriz name. itemSpinner and campoSpinner both list
    * field names; itemSpinner's choice is only passed to ColetaAdapter, while campoSpinner's
    * choice is matched against each item's campo.
    */
   private Spinner  matrizSpinner;
   private Spinner  itemSpinner;
   private Spinner  campoSpinner;
   private EditText searchField;
   
   /**
    * Read in loadColetas; its matrizes turn matriz ids (in loadColetas) and names (in
    * atualizaFormulario) back into DCMatriz objects.
    */
   private SynchronizationResponse syncConfig;
   private DCAutenticacao          dcAutenticacao;
   
   /**
    * Distinct field names over all loaded entries; the TreeSet keeps them sorted, so the field
    * spinners list them alphabetically with no repeats.
    */
   private Set       fieldNames       = new TreeSet();
   /**
    * Every ColetaLista entry that loaded. The filters build new lists from it and never change it,
    * so clearing a filter can always restore the full list.
    */
   private ArrayList coletaListas     = new ArrayList();
   
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.janela_coleta_planejada);
   }
   
   @Override
   public void onStart()
   {
      super.onStart();
      // Runs on each onStart, so coming back to the screen re-reads the data; loadColetas clears
      // both shared collections first so repeated runs do not duplicate entries.
      loadColetas();
      try
      {
         //
         // BLOQUEIA SLEEP DO DISPOSITIVO
         //
         PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
         // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and SCREEN_BRIGHT keeps it
         // at full brightness while the lock is held.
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

   /**
    * Rebuilds the whole screen: loads the planned entries, then fills the three spinners, wires
    * the search field and clear button, and sets the title count. The spinner and search listeners
    * read coletaListas and fieldNames, so both must be filled before those listeners are attached.
    */
   private void loadColetas()
   {
      dcAutenticacao = Autenticacao.getDCAutenticacao();
      fieldNames.clear();
      coletaListas.clear();
      listView       = (ListView)findViewById(R.id.planejado_listview);
      listView.setOnItemLongClickListener(this);
      listView.setOnItemClickListener(this);
      // Locally stored collections for this device; they are used below to hide planned
      // collections that were already taken up.
      SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
      SimpleDateFormat sdf     = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      SimpleDateFormat sdf2    = new SimpleDateFormat("dd/MM/yyyy");
      syncConfig               = ConfigUtil.getConfig();
      Map<Long, Integer>  gridItens   = new HashMap<Long, Integer>();

      //
      // PREENCHE BASE DE DADOS DE COLETAS PLANEJADAS
      //
      Iterator<DCColeta> it = dcAutenticacao.getColetasPlanejadas().iterator();
      while(it.hasNext())
      {
         DCColeta dcColeta = it.next();
         // Gives the entry the planned id as its id before parsing. copiar later finds the planned
         // collection by getColetaPlanejadaId, using the number read from the row.
         dcColeta.setId(dcColeta.getColetaPlanejadaId());

         //
         // PROCURA MATRIZ
         //
         DCMatriz dcMatriz = null;
         Iterator<DCMatriz> it2 = syncConfig.getMatrizes().iterator();
         while(it2.hasNext())
         {
            DCMatriz tempMatriz = it2.next();
            if(tempMatriz.getId().equals(dcColeta.getMatrizId()))
            {
               dcMatriz = tempMatriz;
               break;
            }
         }
         // A planned collection whose matriz is absent from the current config is left out of the
         // list entirely, so its fields never reach the spinners.
         if(dcMatriz == null)
         {
            //
            // MATRIZ NAO ENCONTRADA - NAO CARREGA COLETA
            //
            continue;
         }
         
         //
         // SE A COLETA JA EXISTE (JA FOI APROPRIADA), ELA NAO APARECE MAIS LISTA DE PLANEJADAS
         //
         boolean achou = false;
         if(values.getColetas() != null)
         {
            Iterator<DCColeta> itColetas = values.getColetas().iterator();
            while(itColetas.hasNext())
            {
               DCColeta localColeta = itColetas.next();
               // Both the planned id and the login must match. For example, a local copy of
               // planned id 7 made under another login leaves id 7 visible for this login.
               if((localColeta.getColetaPlanejadaId() != null) &&
                  (localColeta.getColetaPlanejadaId().equals(dcColeta.getColetaPlanejadaId())) &&
                  (localColeta.getLogin().equals(dcAutenticacao.getLogin())))
               {
                  achou = true;
                  break;
               }
            }
         }
         if (achou) continue;

         try
         {
            // Any exception from parsing or from reading the items drops this entry without a
            // message and moves on to the next planned collection.
            ColetaLista listEntry = ColetaLista.parseColetaLista(dcColeta, dcMatriz, this);
            
            //
            // ADICIONA AOS NOMES DE CAMPOS (PARA O SPINNER)
            //
            Iterator<ColetaListaItem> it3 = listEntry.getItens().iterator();
            while(it3.hasNext())
            {
               ColetaListaItem listItem = it3.next();
               fieldNames.add(listItem.getCampo());
            }
            coletaListas.add(listEntry);
         }
         catch(Exception e)
         {
            continue;
         }
      }

      listView.setAdapter(new ColetaAdapter(this, coletaListas));

      //
      // PREENCHE SPINNER COM NOMES DE MATRIZES
      //
      ArrayList list = new ArrayList();
      Iterator<DCMatriz> it2 = syncConfig.getMatrizes().iterator();
      while(it2.hasNext())
      {
         DCMatriz matriz = it2.next();
         list.add(matriz.getNome());
      }
      Collections.sort(list);
      list.add(0, "- Todos -");
      matrizSpinner = (Spinner)findViewById(R.id.coleta_lista_spinner_matriz);
      ArrayAdapter matrizAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
      matrizAdapter.setDropDownViewResource(R.layout.spinner_layout);
      matrizSpinner.setAdapter(matrizAdapter);
      matrizSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
         {
            // Rebuilds both field spinners for the chosen matriz and then reapplies the filters.
            atualizaFormulario();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent)
         {
         }
      });

      //
      // PREENCHE SPINNER COM NOMES DE CAMPOS
      //
      List<String> rawList = new ArrayList<String>();
      // The same list backs both the itemSpinner and campoSpinner adapters, so both start with
      // identical entries.
      rawList.add("- Todos -");
      rawList.addAll(fieldNames);
      itemSpinner = (Spinner)findViewById(R.id.coleta_spinner);
      ArrayAdapter itemAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, rawList);
      itemAdapter.setDropDownViewResource(R.layout.spinner_layout);
      itemSpinner.setAdapter(itemAdapter);
      itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
         {
            filter_fields();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent)
         {
         }
      });

      //
      // CARREGA ESPINNER DE CAMPOS
      //
      campoSpinner = (Spinner)findViewById(R.id.coleta_lista_spinner_campo);
      ArrayAdapter campoAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, rawList);
      campoAdapter.setDropDownViewResource(R.layout.spinner_layout);
      campoSpinner.setAdapter(campoAdapter);
      campoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
         {
            filter_fields();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent)
         {
         }
      });


      searchField = (EditText)findViewById(R.id.file_search_text_field);
      searchField.addTextChangedListener(new TextWatcher()
      {
         public void afterTextChanged(Editable s)
         {
            // Reapplies the filter after every edit, so each typed character refilters the list.
            filter();
         }
         public void beforeTextChanged(CharSequence s, int start, int count, int after){}
         public void onTextChanged(CharSequence s, int start, int before, int count){}
      });
      TextView tv = (TextView)findViewById(R.id.coleta_frame_titulo);
      // The count is the number of loaded entries, not the number currently shown after filtering.
      tv.setText(getString(R.string.menu_coleta_planejada) + " (" + coletaListas.size() + ")");
      
      Button cleanButton = (Button)findViewById(R.id.btn_spinner_limpar);
      cleanButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Setting the text to empty fires afterTextChanged, so filter runs again. Resetting
            // campoSpinner to position 0 triggers filter_fields only if the selection actually
            // changes.
            searchField.setText("");
            campoSpinner.setSelection(0);
            campoSpinner.requestFocus();
         }
      });
   }

   //
   // ATUALIZA SPINNER DE ITENS DE ACORDO COM SPINNER DE MATRIZES
   //
   protected synchronized void atualizaFormulario()
   {
      List list = new ArrayList();
      list.add("- Todos -");
      if(!matrizSpinner.getSelectedItem().toString().equals("- Todos -"))
      {
         //
         // PROCURA MATRIZ
         //
         DCMatriz dcMatriz = null;
         Iterator<DCMatriz> it = syncConfig.getMatrizes().iterator();
         while(it.hasNext())
         {
            DCMatriz tempMatriz = it.next();
            if(tempMatriz.getNome().equals(matrizSpinner.getSelectedItem().toString()))
            {
               dcMatriz = tempMatriz;
               break;
            }
         }
         ArrayList tempList = new ArrayList();
         Iterator it2 = fieldNames.iterator();
         while(it2.hasNext())
         {
            boolean fieldOK = false;
            String fieldName = (String)it2.next();
            Iterator<DCMatrizItem> it3 = dcMatriz.getItens().iterator();
            while(it3.hasNext())
            {
               if(fieldName.equals(it3.next().getTitulo()))
               {
                  fieldOK = true;
                  break;
               }
            }
            if(fieldOK)
            {
               list.add(fieldName);
            }
         }   
      }
      else
      {
         list.addAll(fieldNames);
      }
      
      ArrayAdapter itemAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
      itemAdapter.setDropDownViewResource(R.layout.spinner_layout);
      campoSpinner.setAdapter(itemAdapter);

      itemAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
      itemAdapter.setDropDownViewResource(R.layout.spinner_layout);
      itemSpinner.setAdapter(itemAdapter);
      
      //
      // ATUALIZA ACORDO COM A SELEÇÃO DE MATRIZES
      // (O ALGORITMO TEM QUE VERIFICAR SE AINDA É POSSÍVEL FILTRAR O ITEM SELECIONADO, DE ACORDO COM A MUDANCA DE MATRIZ)
      //
      filter_fields();
   }

   /**
    * An entry is kept when its matriz matches (or all matrizes are chosen) and at least one of its
    * items passes. With no search text, the item's campo must contain the campo filter. With
    * search text, its lowercased descricao must also contain that text. itemFilter only decides
    * which ColetaAdapter constructor is used.
    */
   protected synchronized void filter_fields()
   {
      String matriz      = (String)matrizSpinner.getSelectedItem();
      String itemFilter  = (String)itemSpinner.getSelectedItem();
      String campoFilter = (String)campoSpinner.getSelectedItem();
      String searchText  = searchField.getText().toString().toLowerCase();
      
      ArrayList coletas = new ArrayList();
      Iterator it = coletaListas.iterator();
      while(it.hasNext())
      {
         ColetaLista coletaLista = (ColetaLista)it.next();
         if((matriz == "- Todos -") ||
            (coletaLista.getMatriz().equals(matriz)))
         {
            boolean print = false;
            Iterator it2 = coletaLista.getItens().iterator();
            while(it2.hasNext())
            {
               ColetaListaItem item = (ColetaListaItem)it2.next();
               if(searchText == "")
               {
                  //
                  // FILTRA POR CAMPO EXATO
                  //
                  if((campoFilter == "- Todos -") ||
                     (item.getCampo().contains(campoFilter)))
                  {
                     print = true;
                     break;
                  }
               }
               else
               {
                  //
                  // FILTRA POR PALAVRAS
                  //
                  boolean wordOK = item.getDescricao().toLowerCase().contains(searchText);
                  if((wordOK) && 
                     ((campoFilter == "- Todos -") ||
                      (item.getCampo().contains(campoFilter))))
                  {
                     print = true;
                     break;
                  }
               }
            }
            if(print)
            {
               coletas.add(coletaLista);
            }
         }
      }
      
      if(itemFilter != "- Todos -")
      {
         listView.setAdapter(new ColetaAdapter(this, coletas, itemFilter));
      }
      else
      {
         listView.setAdapter(new ColetaAdapter(this, coletas));
      }
   }

   /**
    * Has three paths. With empty search text it filters only by matriz. With campoSpinner on its
    * first entry, it matches the text against descriptions. Otherwise an item must match both the
    * chosen campo and the text. Every path ends by replacing the ListView adapter.
    */
   protected synchronized void filter()
   {
      String searchText = searchField.getText().toString().toLowerCase();
      String itemFilter = (String)itemSpinner.getSelectedItem();
      if(searchText.equals(""))
      {
         ArrayList coletas = new ArrayList();
         if(!matrizSpinner.getSelectedItem().toString().equals("- Todos -"))
         {
            Iterator it = coletaListas.iterator();
            while(it.hasNext())
            {
               ColetaLista planejadaEntry = (ColetaLista)it.next();
               // As in the other branches, the matriz must match exactly.
               if(planejadaEntry.getMatriz().equals(matrizSpinner.getSelectedItem().toString()))
               {
                   coletas.add(planejadaEntry);
               }
            }
         }
         else
         {
            coletas.addAll(this.coletaListas);
         }
         
         if(itemFilter != "- Todos -")
         {
            listView.setAdapter(new ColetaAdapter(this, coletas, itemFilter));
         }
         else
         {
            listView.setAdapter(new ColetaAdapter(this, coletas));
         }
         return;
      }
      
      String matrizFilter = "";
      // Checks for a null selection before reading the name; an empty matrizFilter means no matriz
      // restriction.
      if((matrizSpinner.getSelectedItem() != null) &&
         (!matrizSpinner.getSelectedItem().toString().equals("- Todos -")))
      {
         matrizFilter = matrizSpinner.getSelectedItem().toString();
      }
      
      //
      // FORMULA COLETA LIST PARA A FIELD LIST
      //
      ArrayList coletas = new ArrayList();
      if(campoSpinner.getSelectedItemPosition() == 0)
      {
         //
         // BUSCA POR DESCRIÇÃO
         //
         Iterator it = coletaListas.iterator();
         while(it.hasNext())
         {
            ColetaLista coletaLista = (ColetaLista)it.next();
            if(matrizFilter.equals("") || coletaLista.getMatriz().equals(matrizFilter))
            {
               boolean terminou = false;
               boolean achou = false;
               Iterator it2 = coletaLista.getItens().iterator();
               while(it2.hasNext() && !terminou)
               {
                  ColetaListaItem item = (ColetaListaItem)it2.next();
                  if(item.getDescricao().toLowerCase().contains(searchText))
                  {
                     achou = true;
                     terminou = true;
                  }
               }
               if(achou) coletas.add(coletaLista);
            }
         }
         
         if(itemFilter != "- Todos -")
         {
            listView.setAdapter(new ColetaAdapter(this, coletas, itemFilter));
         }
         else
         {
            listView.setAdapter(new ColetaAdapter(this, coletas));
         }
         return;
      }
   
      //
      // BUSCA POR PALAVRA LIVRE
      //
      String fieldFilter = (String)campoSpinner.getSelectedItem();
      Iterator it = coletaListas.iterator();
      while(it.hasNext())
      {
         ColetaLista coletaLista = (ColetaLista)it.next();
         boolean terminou = false;
         if(matrizFilter.equals("") || coletaLista.getMatriz().equals(matrizFilter))
         {
            boolean achou = false;
            Iterator it2 = coletaLista.getItens().iterator();
            while(it2.hasNext() && !terminou)
            {
               ColetaListaItem item = (ColetaListaItem)it2.next();
               // Both tests are substring matches. For example, fieldFilter "Lote" and the text
               // "nor" keep an entry whose item has campo "Lote A" and descricao "Norte".
               if((item.getCampo().contains(fieldFilter)) && 
                  (item.getDescricao().toLowerCase().contains(searchText)))
               {
                  achou = true;
                  terminou = true;
               }
            }
            if(achou) coletas.add(coletaLista);
         }
      }
      
      if(itemFilter != "- Todos -")
      {
         listView.setAdapter(new ColetaAdapter(this, coletas, itemFilter));
      }
      else
      {
         listView.setAdapter(new ColetaAdapter(this, coletas));
      }
   }
   
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id)
   {
      // The row view must contain a TextView tagged "codigo" whose text is the planned id in
      // digits; Long.parseLong throws on any other text.
      TextView tv = (TextView)view.findViewWithTag("codigo");
      long coletaId = Long.parseLong(tv.getText().toString());
      copiar(coletaId);
   }
   
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
   {
      TextView tv = (TextView)view.findViewWithTag("codigo");
      long coletaId = Long.parseLong(tv.getText().toString());
      copiar(coletaId);
      // Returning true consumes the long press, so Android does not also deliver it as a click and
      // copiar runs once.
      return true;
   }
   
   /**
    * Finds the planned collection by id and builds a new one from it, with completo 0, the current
    * date and time, the same matriz id and the current login. The new collection receives the
    * planned collection's items. It is added to the stored values, ApropriacaoHandler is started
    * on its matriz, and the screen closes.
    */
   public void copiar(long coletaId)
   {
      SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
      SynchronizationResponse syncConfig
                               = ConfigUtil.getConfig();
      //
      // PROCURA COLETA
      //   
      DCColeta dcColeta = null;
      ArrayList<DCColeta> dcColetas = dcAutenticacao.getColetasPlanejadas();
      for(int i = 0; i < dcColetas.size(); i++)
      {
         if(dcColetas.get(i).getColetaPlanejadaId().equals(coletaId))
         {
            dcColeta = dcColetas.get(i);
            break;
         }
      }
      // An id that matches no planned collection does nothing, and the screen stays open.
      if(dcColeta == null) return;
      
      DCColeta copiedDCColeta = new DCColeta();
      copiedDCColeta.setColetaPlanejadaId(dcColeta.getColetaPlanejadaId());
      // The copy is marked incomplete and keeps the planned id. Once it is in the stored values
      // under this login, loadColetas skips that planned collection.
      copiedDCColeta.setCompleto(0);
      copiedDCColeta.setDataRegistro(new Date());
      copiedDCColeta.setMatrizId(dcColeta.getMatrizId());
      copiedDCColeta.setLogin(Autenticacao.getLogin());
     
      //
      // PERCORRE ITENS DA COLETA PLANEJADA
      // (O TOAST E CRIADO MAS NAO E EXIBIDO)
      //
      Iterator it = dcColeta.getItens().iterator();
      while(it.hasNext())
      {
         DCColetaItem item = (DCColetaItem)it.next();
         String valor;
         if(item instanceof DCColetaItemTexto)
         {
            valor = ((DCColetaItemTexto)item).getValor();
         }
         else if(item instanceof DCColetaItemNumero)
         {
            valor = ((DCColetaItemNumero)item).getValor().toString();
         }
         else
         {
            continue;
         }
         Toast.makeText(getBaseContext(), valor, Toast.LENGTH_SHORT);
      }
      copiedDCColeta.getItens().addAll(dcColeta.getItens());
      
      //
      // ADICIONA COLETA COM STATUS DE NÃO COMPLETO PARA SER APROPRIADA
      // DEPOIS DISSO, É MANDADO PARA O INICIO COM A COLETA 'AGUARDANDO PROXIMA JANELA'
      //
      values.getColetas().add(copiedDCColeta);
      DCMatriz dcMatriz = null;
      for(int i=0; i < syncConfig.getMatrizes().size(); i++)
      {
         if(syncConfig.getMatrizes().get(i).getId().equals(copiedDCColeta.getMatrizId()))
         {
            dcMatriz = syncConfig.getMatrizes().get(i);
            break;
         }
      }
      
      // Unlike JanelaNovaApropriacao, which sets coleta to null, here the handler is given the
      // prepared copy before inicio and proximo run.
      ApropriacaoHandler.coleta = copiedDCColeta;
      ApropriacaoHandler.inicio(dcMatriz);
      ApropriacaoHandler.proximo(this);
      finish();
      return;   
   }
}
