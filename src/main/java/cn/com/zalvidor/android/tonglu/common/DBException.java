/*
 * Checked exception for database errors, built with no message, a message, another exception's
 * message, or a message with its cause.
 */
package cn.com.zalvidor.android.tonglu.common;

public class DBException extends Exception {
   private static final long serialVersionUID = -8084564202522488076L;
   
   public DBException(){
   }
   
   public DBException(String message){
      super(message);
   }
   
   /**
    * Keeps only the message; the cause is dropped.
    */
   public DBException(Exception e){
      super(e.getMessage());
   }
   
   public DBException(String msg, Throwable cause) {  
       super(msg, cause);
   }  
}
