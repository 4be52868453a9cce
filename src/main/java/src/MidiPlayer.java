/*
 * Wraps a media Player for one MIDI resource, realized at construction, and keeps a playing flag
 * in step with both the calls made here and the player's events. play() and stopAndRewind() read
 * the flag to decide whether to start, restart or rewind, and the listener clears it on stop,
 * error or end, restarting at end of media when the last play() asked to loop.
 */
package src;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MidiPlayer implements PlayerListener {



   private Player player;
   public boolean playing = false;
   private boolean loop = false;

 
   
   public MidiPlayer( String f ) {
	    
      try {
         player = Manager.createPlayer(this.getClass().getResourceAsStream(f), "audio/midi");
         player.addPlayerListener(this);
         player.realize();
         
      } catch (Exception e) {
         GameCore.log("sound : " + f + " create fail.");
      }
       
     }
   
   

public void playerUpdate( Player player, String event, Object eventData )
    {
		try {
	if ( event == PlayerListener.STARTED )
      playing = true;
    
      else if ( event == PlayerListener.END_OF_MEDIA ) {
         
    	  playing = false;
    	  this.player.stop();
    	  
         if (loop) {
            this.player.start();
         }
      } else if ( 
    		  event == PlayerListener.STOPPED
			  || event == PlayerListener.ERROR
		   || event == PlayerListener.DEVICE_UNAVAILABLE
           || event == PlayerListener.CLOSED)           
         {
        	 playing = false;
        	 this.player.stop();	 
         }
        
      
      
      }catch (Exception e) {  }
    }

 
public void stopAndRewind () 
{

  if( playing )
  {
      try {
         player.stop();
         player.setMediaTime(0);
         playing = false;
      }
      catch(Exception x){    }
   }
}

public void play( boolean loop ) {
   this.loop = loop;
   try {
      if ( !playing ) {
         player.start();
         

      } else if ( !loop ) {
         player.setMediaTime(0);
         player.start();
      }
      playing = true;
   } catch (Exception ex) {
    }
}

}
