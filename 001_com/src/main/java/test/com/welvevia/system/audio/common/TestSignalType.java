/*
 * Checks that two variables taken from the same SignalType constant, each given a different label
 * through setCardLabel, produce different toString results.
 */
package test.com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.SignalType;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestSignalType extends TestCase {
	
	public void testEquals(){
		SignalType madi1 = SignalType.MADI;
		SignalType madi2 = SignalType.MADI;

		madi1 = madi1.setCardLabel("Madi port 1",madi1);
		madi2 = madi2.setCardLabel("Madi port 2",madi2);

		String strMadi1 = madi1.toString();
		String strMadi2 = madi2.toString();
		
		Assert.assertTrue( !strMadi1.equals(strMadi2) );
		Assert.assertTrue( !(madi1.toString().equals(madi2.toString())) );
	}
}
