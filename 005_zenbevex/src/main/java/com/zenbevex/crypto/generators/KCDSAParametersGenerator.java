/*
 * Generates KCDSA domain parameters: primes J and Q, a prime P = 2·J·Q + 1 of the requested
 * length, and an element of order Q modulo P, returned with the seed and counter that produced Q.
 * init sets the two bit lengths and the SecureRandom; without it the field defaults apply, and
 * generateParameters returns null for unsupported lengths. generateParameters draws J first, then
 * derives Q candidates from that seed plus a counter, testing J, Q and P with checkMillerRabin.
 * That test uses a static small-prime table and a round table, both set up at class
 * initialization, and a shared java.util.Random for its witnesses.
 */
package com.zenbevex.crypto.generators;

import com.zenbevex.crypto.params.KCDSAParameters;
import com.zenbevex.crypto.params.KCDSAValidationParameters;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Instance state is only the two requested lengths and the random source, so one generator can
 * serve several generateParameters calls. Each call reseeds that source many times, which changes
 * the state of whatever SecureRandom was handed to init. The static tables are shared by all
 * instances, and no shown code writes to them after class initialization.
 */
public class KCDSAParametersGenerator {
	/**
	 * Requested bit length of P. generateParameters accepts only multiples of 256 from 1024 to
	 * 2048, so this default of 1024 is valid and generation works even if init is never called.
	 */
	private int pBitLength = 1024;
	/**
	 * Requested bit length of Q; only 160, 192, 224 and 256 pass the check in generateParameters.
	 * Since both lengths are multiples of 32, their difference is a whole number of bytes, which
	 * lets J and Q fill their byte buffers exactly with no partial leading byte.
	 */
	private int qBitLength = 160;
	/**
	 * Source of the seeds and of the bytes of J and Q, replaced by init. generateParameters calls
	 * generateSeed, setSeed and nextBytes on it, and takes a separate two-argument nextBytes path
	 * when the object is a KCDSARandom.
	 */
	private SecureRandom random = new SecureRandom();
	/**
	 * Shared constants for the parity test, the Miller-Rabin bounds n − 1 and n − 2, the squaring
	 * step and the P = 2JQ + 1 construction; they hold the same values as BigInteger.ZERO, ONE and
	 * TWO.
	 */
	private static BigInteger ZERO = BigInteger.valueOf(0);
    private static BigInteger ONE = BigInteger.valueOf(1);
    private static BigInteger TWO = BigInteger.valueOf(2);
    /**
     * Non-cryptographic generator created once in the static initializer and shared by every
     * instance. It supplies only the Miller-Rabin witnesses and the random bases for the order-Q
     * element; the bits of J, Q and P come from the SecureRandom field instead.
     */
    private static final Random randomSource;
    /**
     * Trial-division table: checkMillerRabin divides each candidate by every entry before any
     * modular exponentiation. All 2048 slots are assigned in the static initializer; a slot left
     * null would make remainder throw a NullPointerException, so changing the array size requires
     * changing the number of assignments to match.
     */
    private static final BigInteger smallPrimes[] = new BigInteger[2048];
    /**
     * Rows of {bit-length bound, round count}. checkMillerRabin walks the rows in order, takes the
     * count of the row it is on, and stops at the first row whose bound exceeds the candidate's
     * bit length, so rows must stay sorted by bound. Larger numbers get fewer rounds: a 160-bit
     * value stops at {200, 15}, a 1024-bit value at {1250, 3}. A value of 9999 bits or more runs
     * past the final row and keeps its count of 1.
     */
    private static int millerRabinRounds[][] = {
        {
            100, 27
        }, {
            150, 18
        }, {
            200, 15
        }, {
            250, 12
        }, {
            500, 9
        }, {
            500, 6
        }, {
            600, 5
        }, {
            800, 4
        }, {
            1250, 3
        }, {
            2048, 2
        }, {
            9999, 1
        }
    };
	
	/**
	 * Miller-Rabin 규칙에 따라 소수 판정
	 * 
	 * @param IntNum
	 *            근사 소수값
	 * 
	 * @return 소수 판정 결과
	 */
    public boolean checkMillerRabin(BigInteger IntNum)
    {
        // Never reassigned; every false result leaves through an early return, so reaching the end
        // of the method means every check and round passed.
        boolean flag = true;
        // Set by the table walk below before the first round; the value 0 here would only survive
        // if millerRabinRounds were empty.
        int rounds = 0;
        // Bit length of the input, which alone decides the number of rounds; for a 1024-bit P this
        // is 1024, for a 160-bit Q it is 160.
        int nBitLength = IntNum.bitLength();
        // n − 1 serves twice: it is the value a passing power may reach, and it is split into 2^b
        // · m further down.
        BigInteger nMinusOne = IntNum.subtract(ONE);
        // Witnesses must lie in [1, n − 2]; this value is the upper bound, and both subtractions
        // are harmless even for the zero input rejected just below.
        BigInteger nMinusTwo = IntNum.subtract(TWO);
        // The number of random bits in each witness draw; using the bit length of n − 2 keeps each
        // draw at most about twice the allowed range.
        int nMinusTwoBitLength = nMinusTwo.bitLength();
        // A bit length of 0 means the input is zero (or −1 in two's complement), neither of which
        // continues to the exponentiations.
        if(IntNum.bitLength() == 0)
            return false;
        // Even inputs fail here, before the 2048 divisions. generateParameters forces the low bit
        // of J and Q to 1, and P = 2JQ + 1 is odd by construction, so every value it passes in is
        // odd already.
        if(IntNum.remainder(TWO).equals(ZERO))
            return false;
        // Trial division by the whole table, stopping at the first entry that divides the input.
        // Candidates from generateParameters are at least 2^159, far above the largest entry, so
        // any hit proves the input composite. A candidate with no small factor costs 2048
        // remainder calls before the first modPow.
        for(int j = 0; j < smallPrimes.length; j++)
            if(IntNum.remainder(smallPrimes[j]).equals(ZERO))
                return false;

        // Chooses the round count. Trace for a 160-bit Q: row {100, 27} sets 27 and 160 is not
        // below 100, so the walk continues; row {150, 18} sets 18 and continues; row {200, 15}
        // sets 15 and 160 < 200 stops it, leaving 15. For an 864-bit J (1024 − 160) or a 1024-bit
        // P the walk stops at {1250, 3}.
        for(int k = 0; k < millerRabinRounds.length; k++)
        {
            rounds = millerRabinRounds[k][1];
            // The break comes after the assignment, so the row whose bound first exceeds the bit
            // length supplies the count. A bit length equal to a bound moves on: a value of
            // exactly 2048 bits reads {2048, 2}, then stops at {9999, 1} with count 1.
            if(nBitLength < millerRabinRounds[k][0])
                break;
        }

        // Writes n − 1 as 2^b · m with m odd; getLowestSetBit counts the trailing zero bits.
        // Example: n = 13 gives n − 1 = 12 = 1100 in binary, so b = 2 and m = 12 >> 2 = 3.
        int b = nMinusOne.getLowestSetBit();
        BigInteger m = nMinusOne.shiftRight(b);
        // The bound is inclusive, so rounds + 1 witnesses are tried: 16 for a 160-bit value, 4 for
        // 864 or 1024 bits, 2 for 2048 bits. A single failing witness returns false immediately
        // without trying the rest.
        for(int i = 0; i <= rounds; i++)
        {
            BigInteger t;
            // new BigInteger(L, rnd) is uniform over [0, 2^L − 1], so adding one gives t in [1,
            // 2^L]; the loop redraws while t exceeds n − 2, leaving t in [1, n − 2]. Because n − 2
            // is at least 2^(L − 1), each draw is accepted with probability at least one half.
            for(t = new BigInteger(nMinusTwoBitLength, randomSource).add(ONE); t.compareTo(nMinusTwo) > 0;)
                t = new BigInteger(nMinusTwoBitLength, randomSource).add(ONE);

            // z = t^m mod n. If z is already 1 or n − 1, every further square is 1, so this
            // witness gives no evidence of compositeness and the round passes. Continuing the
            // example with n = 13 and t = 2: 2^3 = 8, which is neither, so squaring follows.
            BigInteger z = t.modPow(m, IntNum);
            if(!z.equals(ONE) && !z.equals(nMinusOne))
            {
                int j;
                BigInteger quad;
                // Squares z at most b times looking for n − 1. In the example, 8² = 64 ≡ 12 = n −
                // 1 (mod 13) at j = 0, so the loop breaks with j = 0 < b and the round passes.
                for(j = 0; j < b; j++)
                {
                    // Each squaring moves z from t^(2^j · m) to t^(2^(j+1) · m) mod n; after b
                    // squarings the exponent has reached 2^b · m = n − 1.
                    quad = z.modPow(TWO, IntNum);
                    // Meeting n − 1 means the sequence reaches 1 only through −1, which is the
                    // behaviour a prime modulus allows, so this witness is satisfied.
                    if(quad.equals(nMinusOne))
                        break;
                    // Reaching 1 from a value that was neither 1 nor n − 1 exhibits a square root
                    // of 1 other than ±1, which no prime modulus has, so n is composite.
                    if(quad.equals(ONE))
                        return false;
                    // Carries the squared value into the next iteration; without it the loop would
                    // square the same z repeatedly and never advance the exponent.
                    z = quad;
                }

                // j equals b only when every squaring ran without meeting n − 1 or 1, and the
                // round then counts as a failure; a break leaves j below b and the round passes.
                if(j == b)
                    return false;
            }
        }

        // All trial divisions and all rounds passed, so the input is accepted as probably prime;
        // this is a probabilistic verdict, not a proof.
        return flag;
    }
    
    /**
	 * KCDSAParametersGenerator 객체를 초기화 한다.
	 * 
	 * @param pLen
	 *            생성할 P의 길이(Bits)
	 * @param qLen
	 *            생성할 Q의 길이(Bits)
	 * @param rand
	 *            사용할 Random객체(java.security.SecureRandom)
	 */
    public void init(
        int pLen,
        int qLen,
        SecureRandom rand)
    {
        // Stores the arguments as given, without range checks; unsupported lengths are detected
        // only when generateParameters returns null. The SecureRandom is kept by reference, so
        // later generation advances and reseeds the caller's object, and a null rand would surface
        // as a NullPointerException at the first generateSeed call there.
        pBitLength = pLen;
        qBitLength = qLen;
        random = rand;
    }

    /**
     * P = 2JQ + 1 형태의 KCDSA 도메인 파라미터를 생성한다.
     * 길이 설정이 허용 범위를 벗어나면 null을 반환한다.
     */
    public KCDSAParameters generateParameters()
    {
    	// Ends up holding the counter value that produced the accepted Q; the break leaves the
    	// loop before the increment, so this is the successful value and it is stored in the
    	// validation parameters.
    	int cnt = 0;
		BigInteger P = null;
		BigInteger Q = null;
		// P, Q and J stay null until the search succeeds; the outer loop can only be left after
		// success, so all three are set when the code after it runs.
		BigInteger J = null;
		// Bit length of J. Over the accepted ranges it runs from 768 (1024 − 256) to 1888 (2048 −
		// 160) and is always a multiple of 32; for the defaults it is 1024 − 160 = 864.
		int nDiff = pBitLength - qBitLength;
		byte cc[] = new byte[(qBitLength + 7) / 8];
		// Holds the seed from which the accepted J was drawn; the counter loop extends it, and it
		// is returned alongside cnt in the validation parameters.
		byte seed[] = null;
		// Becomes true only when Q and P are both accepted; it is the only way out of the outer
		// loop, whose while condition is always true.
		boolean flag1 = false;
        // Accepted P lengths are 1024, 1280, 1536, 1792 and 2048. Any other value returns null
        // rather than throwing, so callers have to check the result for null.
        if(pBitLength < 1024 || pBitLength > 2048 || pBitLength % 256 != 0)
        	return null;
        // Accepted Q lengths are 160, 192, 224 and 256; together with the P check this guarantees
        // nDiff is positive and divisible by 32.
        if(qBitLength < 160 || qBitLength > 256 || qBitLength % 32 != 0)
        	return null;
        // Allocated only after the range checks, so nDiff is known to be positive here; a Q longer
        // than P would otherwise give a negative array size. Because nDiff is a multiple of 8 the
        // buffer holds exactly nDiff bits, e.g. 864 / 8 = 108 bytes.
        byte dd[] = new byte[(nDiff + 7) / 8];
        // Outer loop: each pass draws a fresh prime J and then searches up to 2^24 counter values
        // for Q. If no counter yields a prime Q and a prime P of the right size, the pass ends
        // with flag1 still false and a new J is drawn.
        do
        {
            // The success test sits at the top of the loop, so after a successful pass control
            // comes back here once and leaves without drawing another J.
            if(flag1)
                break;
            // Inner loop: repeats until a J candidate passes checkMillerRabin, drawing a new seed
            // on every attempt.
            do
            {
                // A fresh seed as long as Q in bytes, 20 bytes for 160 bits, drawn for every J
                // attempt; the same length is used for the seed prefix of the Q derivation.
                seed = random.generateSeed((qBitLength + 7) / 8);
                // Feeds the new seed back into the same generator before J's bytes are drawn, so
                // the J bytes follow the seed that is later recorded.
                random.setSeed(seed);
                // A KCDSARandom is given nDiff − 4 as the second argument of its own nextBytes,
                // which is 860 for the 864-bit case; any other SecureRandom fills the whole array
                // through the standard method.
                if(random instanceof com.zenbevex.util.zenbevexSecureRandom.KCDSARandom)
                {
                    ((com.zenbevex.util.zenbevexSecureRandom.KCDSARandom)random).nextBytes(dd, nDiff - 4);
                } else
                {
                    // Fills every byte of dd, so nothing from a rejected J attempt survives into
                    // the next one.
                    random.nextBytes(dd);
                }
                // Setting the top bit of the first byte makes J exactly nDiff bits long and
                // setting the lowest bit makes it odd, giving 2^(nDiff − 1) ≤ J < 2^nDiff. The
                // size check on P later relies on these bounds.
                dd[0] |= 0x80;
                dd[dd.length - 1] |= 1;
                // Signum 1 reads the bytes as an unsigned big-endian number, so the forced top bit
                // does not make J negative.
                J = new BigInteger(1, dd);
            } while(!checkMillerRabin(J));
            // Buffer for Q of qBitLength / 8 bytes, 20 bytes for 160 bits; it is refilled for
            // every counter value.
            byte nn[] = new byte[(qBitLength + 7) / 8];
            // Four bytes longer than the seed, leaving room for the 32-bit counter appended after
            // it.
            byte vv[] = new byte[seed.length + 4];
            // Copies the seed into the front of vv once per J; inside the counter loop only the
            // last four bytes change.
            System.arraycopy(seed, 0, vv, 0, seed.length);
            // Counter search from 1 to 2^24 = 16,777,216. Leaving through the break keeps the
            // successful cnt; running through the whole range ends this loop with flag1 still
            // false and sends the outer loop back for a new J.
            for(cnt = 1; cnt <= 0x1000000; cnt++)
            {
            	// Writes cnt big-endian into the last four bytes, so each counter gives a distinct
            	// seed; for example cnt = 258 gives the bytes 00 00 01 02. The seed prefix is
            	// never overwritten.
            	vv[vv.length - 4] = (byte)(cnt >>> 24);
            	vv[vv.length - 3] = (byte)(cnt >>> 16);
            	vv[vv.length - 2] = (byte)(cnt >>> 8);
            	vv[vv.length - 1] = (byte)cnt;
                // Reseeds the generator with seed plus counter before drawing Q's bytes. For a
                // plain SecureRandom, setSeed supplements rather than replaces the existing seed,
                // so the Q bytes also depend on the generator's earlier state, not on vv alone.
                random.setSeed(vv);
                // A KCDSARandom receives qBitLength as the second argument of its own nextBytes;
                // any other generator fills nn completely.
                if(random instanceof com.zenbevex.util.zenbevexSecureRandom.KCDSARandom)
                {
                    ((com.zenbevex.util.zenbevexSecureRandom.KCDSARandom)random).nextBytes(nn, qBitLength);
                } else
                {
                    // Fills all of nn, replacing the bytes of the previous counter's candidate.
                    random.nextBytes(nn);
                }
                // Same shaping as for J: Q becomes exactly qBitLength bits and odd, so 2^(q − 1) ≤
                // Q < 2^q.
                nn[0] |= 0x80;
                nn[nn.length - 1] |= 1;
                // Read as unsigned so the forced top bit keeps Q positive.
                Q = new BigInteger(1, nn);
                // P − 1 = 2·J·Q, which the generator search at the end depends on. From the bounds
                // on J and Q, 2JQ lies in [2^(p − 1), 2^(p + 1)), so P has either p or p + 1 bits;
                // e.g. with p = 1024 it has 1024 or 1025 bits.
                P = J.multiply(TWO).multiply(Q).add(ONE);
                // Rejects the p + 1 bit case first because it is the cheapest test, then tests Q
                // before P because Q is far smaller. The || short-circuits, so P is only tested
                // when its size is right and Q passed. Any rejection moves to the next counter
                // value and keeps the same J.
                if(P.bitLength() > pBitLength || !checkMillerRabin(Q) || !checkMillerRabin(P))
                    continue;
                // Marks success so the outer loop exits at its next check; the break that follows
                // keeps cnt at the accepted value.
                flag1 = true;
                break;
            }

        } while(true);
        // This local shadows the field of the same name, which stays unchanged. It holds the bit
        // length of P − 2 and sets the width of each random base drawn below.
        int pBitLength = P.subtract(TWO).bitLength();
        // Declared outside the loop because its value after the loop, not inside it, is the result
        // that is returned.
        BigInteger quad;
        // Each draw takes h in [1, 2^L]. If h ≥ P the short-circuit redraws without
        // exponentiating; otherwise quad becomes h^(2J) mod P, and a result of 1 also redraws.
        // Since P − 1 = 2JQ and P is prime, the surviving g satisfies g^Q = h^(P − 1) ≡ 1 mod P,
        // and g ≠ 1 with Q prime makes its order exactly Q. The loop ends holding g, not h.
        for(quad = (new BigInteger(pBitLength, randomSource)).add(ONE); quad.compareTo(P) >= 0 || (quad = quad.modPow(J.multiply(TWO), P)).equals(ONE); quad = (new BigInteger(pBitLength, randomSource)).add(ONE));
        // Passes P, Q, the order-Q element and J, then the seed of the accepted J and the
        // accepting counter wrapped in the validation parameters; the caller needs that seed and
        // counter to re-derive Q.
        return new KCDSAParameters(P, Q, quad, J, new KCDSAValidationParameters(seed,cnt));
    }

    
    static {
        // Static fields initialize in textual order, so smallPrimes already exists as an array of
        // nulls when this block runs. The block creates the witness generator and assigns the
        // table before any instance can call checkMillerRabin.
        randomSource = new Random();
        // Entries ascend from 2, so the trial-division loop tries the smallest divisors, which
        // reject the most composites, first; changing the order would change only speed, not which
        // inputs are rejected.
        smallPrimes[0] = BigInteger.valueOf(2);
        // One third of odd numbers are multiples of 3, so for random odd candidates this second
        // entry ends trial division more often than any later one.
        smallPrimes[1] = BigInteger.valueOf(3);
        smallPrimes[2] = BigInteger.valueOf(5);
        smallPrimes[3] = BigInteger.valueOf(7);
        smallPrimes[4] = BigInteger.valueOf(11);
        smallPrimes[5] = BigInteger.valueOf(13);
        smallPrimes[6] = BigInteger.valueOf(17);
        smallPrimes[7] = BigInteger.valueOf(19);
        smallPrimes[8] = BigInteger.valueOf(23);
        smallPrimes[9] = BigInteger.valueOf(29);
        smallPrimes[10] = BigInteger.valueOf(31);
        smallPrimes[11] = BigInteger.valueOf(37);
        smallPrimes[12] = BigInteger.valueOf(41);
        smallPrimes[13] = BigInteger.valueOf(43);
        smallPrimes[14] = BigInteger.valueOf(47);
        smallPrimes[15] = BigInteger.valueOf(53);
        smallPrimes[16] = BigInteger.valueOf(59);
        smallPrimes[17] = BigInteger.valueOf(61);
        smallPrimes[18] = BigInteger.valueOf(67);
        smallPrimes[19] = BigInteger.valueOf(71);
        smallPrimes[20] = BigInteger.valueOf(73);
        smallPrimes[21] = BigInteger.valueOf(79);
        smallPrimes[22] = BigInteger.valueOf(83);
        smallPrimes[23] = BigInteger.valueOf(89);
        smallPrimes[24] = BigInteger.valueOf(97);
        smallPrimes[25] = BigInteger.valueOf(101);
        smallPrimes[26] = BigInteger.valueOf(103);
        smallPrimes[27] = BigInteger.valueOf(107);
        smallPrimes[28] = BigInteger.valueOf(109);
        smallPrimes[29] = BigInteger.valueOf(113);
        smallPrimes[30] = BigInteger.valueOf(127);
        smallPrimes[31] = BigInteger.valueOf(131);
        smallPrimes[32] = BigInteger.valueOf(137);
        smallPrimes[33] = BigInteger.valueOf(139);
        smallPrimes[34] = BigInteger.valueOf(149);
        smallPrimes[35] = BigInteger.valueOf(151);
        smallPrimes[36] = BigInteger.valueOf(157);
        smallPrimes[37] = BigInteger.valueOf(163);
        smallPrimes[38] = BigInteger.valueOf(167);
        smallPrimes[39] = BigInteger.valueOf(173);
        smallPrimes[40] = BigInteger.valueOf(179);
        smallPrimes[41] = BigInteger.valueOf(181);
        smallPrimes[42] = BigInteger.valueOf(191);
        smallPrimes[43] = BigInteger.valueOf(193);
        smallPrimes[44] = BigInteger.valueOf(197);
        smallPrimes[45] = BigInteger.valueOf(199);
        smallPrimes[46] = BigInteger.valueOf(211);
        smallPrimes[47] = BigInteger.valueOf(223);
        smallPrimes[48] = BigInteger.valueOf(227);
        smallPrimes[49] = BigInteger.valueOf(229);
        smallPrimes[50] = BigInteger.valueOf(233);
        smallPrimes[51] = BigInteger.valueOf(239);
        smallPrimes[52] = BigInteger.valueOf(241);
        smallPrimes[53] = BigInteger.valueOf(251);
        smallPrimes[54] = BigInteger.valueOf(257);
        smallPrimes[55] = BigInteger.valueOf(263);
        smallPrimes[56] = BigInteger.valueOf(269);
        smallPrimes[57] = BigInteger.valueOf(271);
        smallPrimes[58] = BigInteger.valueOf(277);
        smallPrimes[59] = BigInteger.valueOf(281);
        smallPrimes[60] = BigInteger.valueOf(283);
        smallPrimes[61] = BigInteger.valueOf(293);
        smallPrimes[62] = BigInteger.valueOf(307);
        smallPrimes[63] = BigInteger.valueOf(311);
        smallPrimes[64] = BigInteger.valueOf(313);
        smallPrimes[65] = BigInteger.valueOf(317);
        smallPrimes[66] = BigInteger.valueOf(331);
        smallPrimes[67] = BigInteger.valueOf(337);
        smallPrimes[68] = BigInteger.valueOf(347);
        smallPrimes[69] = BigInteger.valueOf(349);
        smallPrimes[70] = BigInteger.valueOf(353);
        smallPrimes[71] = BigInteger.valueOf(359);
        smallPrimes[72] = BigInteger.valueOf(367);
        smallPrimes[73] = BigInteger.valueOf(373);
        smallPrimes[74] = BigInteger.valueOf(379);
        smallPrimes[75] = BigInteger.valueOf(383);
        smallPrimes[76] = BigInteger.valueOf(389);
        smallPrimes[77] = BigInteger.valueOf(397);
        smallPrimes[78] = BigInteger.valueOf(401);
        smallPrimes[79] = BigInteger.valueOf(409);
        smallPrimes[80] = BigInteger.valueOf(419);
        smallPrimes[81] = BigInteger.valueOf(421);
        smallPrimes[82] = BigInteger.valueOf(431);
        smallPrimes[83] = BigInteger.valueOf(433);
        smallPrimes[84] = BigInteger.valueOf(439);
        smallPrimes[85] = BigInteger.valueOf(443);
        smallPrimes[86] = BigInteger.valueOf(449);
        smallPrimes[87] = BigInteger.valueOf(457);
        smallPrimes[88] = BigInteger.valueOf(461);
        smallPrimes[89] = BigInteger.valueOf(463);
        smallPrimes[90] = BigInteger.valueOf(467);
        smallPrimes[91] = BigInteger.valueOf(479);
        smallPrimes[92] = BigInteger.valueOf(487);
        smallPrimes[93] = BigInteger.valueOf(491);
        smallPrimes[94] = BigInteger.valueOf(499);
        smallPrimes[95] = BigInteger.valueOf(503);
        smallPrimes[96] = BigInteger.valueOf(509);
        smallPrimes[97] = BigInteger.valueOf(521);
        smallPrimes[98] = BigInteger.valueOf(523);
        smallPrimes[99] = BigInteger.valueOf(541);
        smallPrimes[100] = BigInteger.valueOf(547);
        smallPrimes[101] = BigInteger.valueOf(557);
        smallPrimes[102] = BigInteger.valueOf(563);
        smallPrimes[103] = BigInteger.valueOf(569);
        smallPrimes[104] = BigInteger.valueOf(571);
        smallPrimes[105] = BigInteger.valueOf(577);
        smallPrimes[106] = BigInteger.valueOf(587);
        smallPrimes[107] = BigInteger.valueOf(593);
        smallPrimes[108] = BigInteger.valueOf(599);
        smallPrimes[109] = BigInteger.valueOf(601);
        smallPrimes[110] = BigInteger.valueOf(607);
        smallPrimes[111] = BigInteger.valueOf(613);
        smallPrimes[112] = BigInteger.valueOf(617);
        smallPrimes[113] = BigInteger.valueOf(619);
        smallPrimes[114] = BigInteger.valueOf(631);
        smallPrimes[115] = BigInteger.valueOf(641);
        smallPrimes[116] = BigInteger.valueOf(643);
        smallPrimes[117] = BigInteger.valueOf(647);
        smallPrimes[118] = BigInteger.valueOf(653);
        smallPrimes[119] = BigInteger.valueOf(659);
        smallPrimes[120] = BigInteger.valueOf(661);
        smallPrimes[121] = BigInteger.valueOf(673);
        smallPrimes[122] = BigInteger.valueOf(677);
        smallPrimes[123] = BigInteger.valueOf(683);
        smallPrimes[124] = BigInteger.valueOf(691);
        smallPrimes[125] = BigInteger.valueOf(701);
        smallPrimes[126] = BigInteger.valueOf(709);
        smallPrimes[127] = BigInteger.valueOf(719);
        smallPrimes[128] = BigInteger.valueOf(727);
        smallPrimes[129] = BigInteger.valueOf(733);
        smallPrimes[130] = BigInteger.valueOf(739);
        smallPrimes[131] = BigInteger.valueOf(743);
        smallPrimes[132] = BigInteger.valueOf(751);
        smallPrimes[133] = BigInteger.valueOf(757);
        smallPrimes[134] = BigInteger.valueOf(761);
        smallPrimes[135] = BigInteger.valueOf(769);
        smallPrimes[136] = BigInteger.valueOf(773);
        smallPrimes[137] = BigInteger.valueOf(787);
        smallPrimes[138] = BigInteger.valueOf(797);
        smallPrimes[139] = BigInteger.valueOf(809);
        smallPrimes[140] = BigInteger.valueOf(811);
        smallPrimes[141] = BigInteger.valueOf(821);
        smallPrimes[142] = BigInteger.valueOf(823);
        smallPrimes[143] = BigInteger.valueOf(827);
        smallPrimes[144] = BigInteger.valueOf(829);
        smallPrimes[145] = BigInteger.valueOf(839);
        smallPrimes[146] = BigInteger.valueOf(853);
        smallPrimes[147] = BigInteger.valueOf(857);
        smallPrimes[148] = BigInteger.valueOf(859);
        smallPrimes[149] = BigInteger.valueOf(863);
        smallPrimes[150] = BigInteger.valueOf(877);
        smallPrimes[151] = BigInteger.valueOf(881);
        smallPrimes[152] = BigInteger.valueOf(883);
        smallPrimes[153] = BigInteger.valueOf(887);
        smallPrimes[154] = BigInteger.valueOf(907);
        smallPrimes[155] = BigInteger.valueOf(911);
        smallPrimes[156] = BigInteger.valueOf(919);
        smallPrimes[157] = BigInteger.valueOf(929);
        smallPrimes[158] = BigInteger.valueOf(937);
        smallPrimes[159] = BigInteger.valueOf(941);
        smallPrimes[160] = BigInteger.valueOf(947);
        smallPrimes[161] = BigInteger.valueOf(953);
        smallPrimes[162] = BigInteger.valueOf(967);
        smallPrimes[163] = BigInteger.valueOf(971);
        smallPrimes[164] = BigInteger.valueOf(977);
        smallPrimes[165] = BigInteger.valueOf(983);
        smallPrimes[166] = BigInteger.valueOf(991);
        smallPrimes[167] = BigInteger.valueOf(997);
        // The entries from here on exceed 1000; for candidates of 160 bits and more, each of them
        // still lies far below the candidate, so a division that comes out even always means a
        // composite.
        smallPrimes[168] = BigInteger.valueOf(1009);
        smallPrimes[169] = BigInteger.valueOf(1013);
        smallPrimes[170] = BigInteger.valueOf(1019);
        smallPrimes[171] = BigInteger.valueOf(1021);
        smallPrimes[172] = BigInteger.valueOf(1031);
        smallPrimes[173] = BigInteger.valueOf(1033);
        smallPrimes[174] = BigInteger.valueOf(1039);
        smallPrimes[175] = BigInteger.valueOf(1049);
        smallPrimes[176] = BigInteger.valueOf(1051);
        smallPrimes[177] = BigInteger.valueOf(1061);
        smallPrimes[178] = BigInteger.valueOf(1063);
        smallPrimes[179] = BigInteger.valueOf(1069);
        smallPrimes[180] = BigInteger.valueOf(1087);
        smallPrimes[181] = BigInteger.valueOf(1091);
        smallPrimes[182] = BigInteger.valueOf(1093);
        smallPrimes[183] = BigInteger.valueOf(1097);
        smallPrimes[184] = BigInteger.valueOf(1103);
        smallPrimes[185] = BigInteger.valueOf(1109);
        smallPrimes[186] = BigInteger.valueOf(1117);
        smallPrimes[187] = BigInteger.valueOf(1123);
        smallPrimes[188] = BigInteger.valueOf(1129);
        smallPrimes[189] = BigInteger.valueOf(1151);
        smallPrimes[190] = BigInteger.valueOf(1153);
        smallPrimes[191] = BigInteger.valueOf(1163);
        smallPrimes[192] = BigInteger.valueOf(1171);
        smallPrimes[193] = BigInteger.valueOf(1181);
        smallPrimes[194] = BigInteger.valueOf(1187);
        smallPrimes[195] = BigInteger.valueOf(1193);
        smallPrimes[196] = BigInteger.valueOf(1201);
        smallPrimes[197] = BigInteger.valueOf(1213);
        smallPrimes[198] = BigInteger.valueOf(1217);
        smallPrimes[199] = BigInteger.valueOf(1223);
        smallPrimes[200] = BigInteger.valueOf(1229);
        smallPrimes[201] = BigInteger.valueOf(1231);
        smallPrimes[202] = BigInteger.valueOf(1237);
        smallPrimes[203] = BigInteger.valueOf(1249);
        smallPrimes[204] = BigInteger.valueOf(1259);
        smallPrimes[205] = BigInteger.valueOf(1277);
        smallPrimes[206] = BigInteger.valueOf(1279);
        smallPrimes[207] = BigInteger.valueOf(1283);
        smallPrimes[208] = BigInteger.valueOf(1289);
        smallPrimes[209] = BigInteger.valueOf(1291);
        smallPrimes[210] = BigInteger.valueOf(1297);
        smallPrimes[211] = BigInteger.valueOf(1301);
        smallPrimes[212] = BigInteger.valueOf(1303);
        smallPrimes[213] = BigInteger.valueOf(1307);
        smallPrimes[214] = BigInteger.valueOf(1319);
        smallPrimes[215] = BigInteger.valueOf(1321);
        smallPrimes[216] = BigInteger.valueOf(1327);
        smallPrimes[217] = BigInteger.valueOf(1361);
        smallPrimes[218] = BigInteger.valueOf(1367);
        smallPrimes[219] = BigInteger.valueOf(1373);
        smallPrimes[220] = BigInteger.valueOf(1381);
        smallPrimes[221] = BigInteger.valueOf(1399);
        smallPrimes[222] = BigInteger.valueOf(1409);
        smallPrimes[223] = BigInteger.valueOf(1423);
        smallPrimes[224] = BigInteger.valueOf(1427);
        smallPrimes[225] = BigInteger.valueOf(1429);
        smallPrimes[226] = BigInteger.valueOf(1433);
        smallPrimes[227] = BigInteger.valueOf(1439);
        smallPrimes[228] = BigInteger.valueOf(1447);
        smallPrimes[229] = BigInteger.valueOf(1451);
        smallPrimes[230] = BigInteger.valueOf(1453);
        smallPrimes[231] = BigInteger.valueOf(1459);
        smallPrimes[232] = BigInteger.valueOf(1471);
        smallPrimes[233] = BigInteger.valueOf(1481);
        smallPrimes[234] = BigInteger.valueOf(1483);
        smallPrimes[235] = BigInteger.valueOf(1487);
        smallPrimes[236] = BigInteger.valueOf(1489);
        smallPrimes[237] = BigInteger.valueOf(1493);
        smallPrimes[238] = BigInteger.valueOf(1499);
        smallPrimes[239] = BigInteger.valueOf(1511);
        smallPrimes[240] = BigInteger.valueOf(1523);
        smallPrimes[241] = BigInteger.valueOf(1531);
        smallPrimes[242] = BigInteger.valueOf(1543);
        smallPrimes[243] = BigInteger.valueOf(1549);
        smallPrimes[244] = BigInteger.valueOf(1553);
        smallPrimes[245] = BigInteger.valueOf(1559);
        smallPrimes[246] = BigInteger.valueOf(1567);
        smallPrimes[247] = BigInteger.valueOf(1571);
        smallPrimes[248] = BigInteger.valueOf(1579);
        smallPrimes[249] = BigInteger.valueOf(1583);
        smallPrimes[250] = BigInteger.valueOf(1597);
        smallPrimes[251] = BigInteger.valueOf(1601);
        smallPrimes[252] = BigInteger.valueOf(1607);
        smallPrimes[253] = BigInteger.valueOf(1609);
        smallPrimes[254] = BigInteger.valueOf(1613);
        smallPrimes[255] = BigInteger.valueOf(1619);
        smallPrimes[256] = BigInteger.valueOf(1621);
        smallPrimes[257] = BigInteger.valueOf(1627);
        smallPrimes[258] = BigInteger.valueOf(1637);
        smallPrimes[259] = BigInteger.valueOf(1657);
        smallPrimes[260] = BigInteger.valueOf(1663);
        smallPrimes[261] = BigInteger.valueOf(1667);
        smallPrimes[262] = BigInteger.valueOf(1669);
        smallPrimes[263] = BigInteger.valueOf(1693);
        smallPrimes[264] = BigInteger.valueOf(1697);
        smallPrimes[265] = BigInteger.valueOf(1699);
        smallPrimes[266] = BigInteger.valueOf(1709);
        smallPrimes[267] = BigInteger.valueOf(1721);
        smallPrimes[268] = BigInteger.valueOf(1723);
        smallPrimes[269] = BigInteger.valueOf(1733);
        smallPrimes[270] = BigInteger.valueOf(1741);
        smallPrimes[271] = BigInteger.valueOf(1747);
        smallPrimes[272] = BigInteger.valueOf(1753);
        smallPrimes[273] = BigInteger.valueOf(1759);
        smallPrimes[274] = BigInteger.valueOf(1777);
        smallPrimes[275] = BigInteger.valueOf(1783);
        smallPrimes[276] = BigInteger.valueOf(1787);
        smallPrimes[277] = BigInteger.valueOf(1789);
        smallPrimes[278] = BigInteger.valueOf(1801);
        smallPrimes[279] = BigInteger.valueOf(1811);
        smallPrimes[280] = BigInteger.valueOf(1823);
        smallPrimes[281] = BigInteger.valueOf(1831);
        smallPrimes[282] = BigInteger.valueOf(1847);
        smallPrimes[283] = BigInteger.valueOf(1861);
        smallPrimes[284] = BigInteger.valueOf(1867);
        smallPrimes[285] = BigInteger.valueOf(1871);
        smallPrimes[286] = BigInteger.valueOf(1873);
        smallPrimes[287] = BigInteger.valueOf(1877);
        smallPrimes[288] = BigInteger.valueOf(1879);
        smallPrimes[289] = BigInteger.valueOf(1889);
        smallPrimes[290] = BigInteger.valueOf(1901);
        smallPrimes[291] = BigInteger.valueOf(1907);
        smallPrimes[292] = BigInteger.valueOf(1913);
        smallPrimes[293] = BigInteger.valueOf(1931);
        smallPrimes[294] = BigInteger.valueOf(1933);
        smallPrimes[295] = BigInteger.valueOf(1949);
        smallPrimes[296] = BigInteger.valueOf(1951);
        smallPrimes[297] = BigInteger.valueOf(1973);
        smallPrimes[298] = BigInteger.valueOf(1979);
        smallPrimes[299] = BigInteger.valueOf(1987);
        smallPrimes[300] = BigInteger.valueOf(1993);
        smallPrimes[301] = BigInteger.valueOf(1997);
        smallPrimes[302] = BigInteger.valueOf(1999);
        smallPrimes[303] = BigInteger.valueOf(2003);
        smallPrimes[304] = BigInteger.valueOf(2011);
        smallPrimes[305] = BigInteger.valueOf(2017);
        smallPrimes[306] = BigInteger.valueOf(2027);
        smallPrimes[307] = BigInteger.valueOf(2029);
        smallPrimes[308] = BigInteger.valueOf(2039);
        smallPrimes[309] = BigInteger.valueOf(2053);
        smallPrimes[310] = BigInteger.valueOf(2063);
        smallPrimes[311] = BigInteger.valueOf(2069);
        smallPrimes[312] = BigInteger.valueOf(2081);
        smallPrimes[313] = BigInteger.valueOf(2083);
        smallPrimes[314] = BigInteger.valueOf(2087);
        smallPrimes[315] = BigInteger.valueOf(2089);
        smallPrimes[316] = BigInteger.valueOf(2099);
        smallPrimes[317] = BigInteger.valueOf(2111);
        smallPrimes[318] = BigInteger.valueOf(2113);
        smallPrimes[319] = BigInteger.valueOf(2129);
        smallPrimes[320] = BigInteger.valueOf(2131);
        smallPrimes[321] = BigInteger.valueOf(2137);
        smallPrimes[322] = BigInteger.valueOf(2141);
        smallPrimes[323] = BigInteger.valueOf(2143);
        smallPrimes[324] = BigInteger.valueOf(2153);
        smallPrimes[325] = BigInteger.valueOf(2161);
        smallPrimes[326] = BigInteger.valueOf(2179);
        smallPrimes[327] = BigInteger.valueOf(2203);
        smallPrimes[328] = BigInteger.valueOf(2207);
        smallPrimes[329] = BigInteger.valueOf(2213);
        smallPrimes[330] = BigInteger.valueOf(2221);
        smallPrimes[331] = BigInteger.valueOf(2237);
        smallPrimes[332] = BigInteger.valueOf(2239);
        smallPrimes[333] = BigInteger.valueOf(2243);
        smallPrimes[334] = BigInteger.valueOf(2251);
        smallPrimes[335] = BigInteger.valueOf(2267);
        smallPrimes[336] = BigInteger.valueOf(2269);
        smallPrimes[337] = BigInteger.valueOf(2273);
        smallPrimes[338] = BigInteger.valueOf(2281);
        smallPrimes[339] = BigInteger.valueOf(2287);
        smallPrimes[340] = BigInteger.valueOf(2293);
        smallPrimes[341] = BigInteger.valueOf(2297);
        smallPrimes[342] = BigInteger.valueOf(2309);
        smallPrimes[343] = BigInteger.valueOf(2311);
        smallPrimes[344] = BigInteger.valueOf(2333);
        smallPrimes[345] = BigInteger.valueOf(2339);
        smallPrimes[346] = BigInteger.valueOf(2341);
        smallPrimes[347] = BigInteger.valueOf(2347);
        smallPrimes[348] = BigInteger.valueOf(2351);
        smallPrimes[349] = BigInteger.valueOf(2357);
        smallPrimes[350] = BigInteger.valueOf(2371);
        smallPrimes[351] = BigInteger.valueOf(2377);
        smallPrimes[352] = BigInteger.valueOf(2381);
        smallPrimes[353] = BigInteger.valueOf(2383);
        smallPrimes[354] = BigInteger.valueOf(2389);
        smallPrimes[355] = BigInteger.valueOf(2393);
        smallPrimes[356] = BigInteger.valueOf(2399);
        smallPrimes[357] = BigInteger.valueOf(2411);
        smallPrimes[358] = BigInteger.valueOf(2417);
        smallPrimes[359] = BigInteger.valueOf(2423);
        smallPrimes[360] = BigInteger.valueOf(2437);
        smallPrimes[361] = BigInteger.valueOf(2441);
        smallPrimes[362] = BigInteger.valueOf(2447);
        smallPrimes[363] = BigInteger.valueOf(2459);
        smallPrimes[364] = BigInteger.valueOf(2467);
        smallPrimes[365] = BigInteger.valueOf(2473);
        smallPrimes[366] = BigInteger.valueOf(2477);
        smallPrimes[367] = BigInteger.valueOf(2503);
        smallPrimes[368] = BigInteger.valueOf(2521);
        smallPrimes[369] = BigInteger.valueOf(2531);
        smallPrimes[370] = BigInteger.valueOf(2539);
        smallPrimes[371] = BigInteger.valueOf(2543);
        smallPrimes[372] = BigInteger.valueOf(2549);
        smallPrimes[373] = BigInteger.valueOf(2551);
        smallPrimes[374] = BigInteger.valueOf(2557);
        smallPrimes[375] = BigInteger.valueOf(2579);
        smallPrimes[376] = BigInteger.valueOf(2591);
        smallPrimes[377] = BigInteger.valueOf(2593);
        smallPrimes[378] = BigInteger.valueOf(2609);
        smallPrimes[379] = BigInteger.valueOf(2617);
        smallPrimes[380] = BigInteger.valueOf(2621);
        smallPrimes[381] = BigInteger.valueOf(2633);
        smallPrimes[382] = BigInteger.valueOf(2647);
        smallPrimes[383] = BigInteger.valueOf(2657);
        smallPrimes[384] = BigInteger.valueOf(2659);
        smallPrimes[385] = BigInteger.valueOf(2663);
        smallPrimes[386] = BigInteger.valueOf(2671);
        smallPrimes[387] = BigInteger.valueOf(2677);
        smallPrimes[388] = BigInteger.valueOf(2683);
        smallPrimes[389] = BigInteger.valueOf(2687);
        smallPrimes[390] = BigInteger.valueOf(2689);
        smallPrimes[391] = BigInteger.valueOf(2693);
        smallPrimes[392] = BigInteger.valueOf(2699);
        smallPrimes[393] = BigInteger.valueOf(2707);
        smallPrimes[394] = BigInteger.valueOf(2711);
        smallPrimes[395] = BigInteger.valueOf(2713);
        smallPrimes[396] = BigInteger.valueOf(2719);
        smallPrimes[397] = BigInteger.valueOf(2729);
        smallPrimes[398] = BigInteger.valueOf(2731);
        smallPrimes[399] = BigInteger.valueOf(2741);
        smallPrimes[400] = BigInteger.valueOf(2749);
        smallPrimes[401] = BigInteger.valueOf(2753);
        smallPrimes[402] = BigInteger.valueOf(2767);
        smallPrimes[403] = BigInteger.valueOf(2777);
        smallPrimes[404] = BigInteger.valueOf(2789);
        smallPrimes[405] = BigInteger.valueOf(2791);
        smallPrimes[406] = BigInteger.valueOf(2797);
        smallPrimes[407] = BigInteger.valueOf(2801);
        smallPrimes[408] = BigInteger.valueOf(2803);
        smallPrimes[409] = BigInteger.valueOf(2819);
        smallPrimes[410] = BigInteger.valueOf(2833);
        smallPrimes[411] = BigInteger.valueOf(2837);
        smallPrimes[412] = BigInteger.valueOf(2843);
        smallPrimes[413] = BigInteger.valueOf(2851);
        smallPrimes[414] = BigInteger.valueOf(2857);
        smallPrimes[415] = BigInteger.valueOf(2861);
        smallPrimes[416] = BigInteger.valueOf(2879);
        smallPrimes[417] = BigInteger.valueOf(2887);
        smallPrimes[418] = BigInteger.valueOf(2897);
        smallPrimes[419] = BigInteger.valueOf(2903);
        smallPrimes[420] = BigInteger.valueOf(2909);
        smallPrimes[421] = BigInteger.valueOf(2917);
        smallPrimes[422] = BigInteger.valueOf(2927);
        smallPrimes[423] = BigInteger.valueOf(2939);
        smallPrimes[424] = BigInteger.valueOf(2953);
        smallPrimes[425] = BigInteger.valueOf(2957);
        smallPrimes[426] = BigInteger.valueOf(2963);
        smallPrimes[427] = BigInteger.valueOf(2969);
        smallPrimes[428] = BigInteger.valueOf(2971);
        smallPrimes[429] = BigInteger.valueOf(2999);
        smallPrimes[430] = BigInteger.valueOf(3001);
        smallPrimes[431] = BigInteger.valueOf(3011);
        smallPrimes[432] = BigInteger.valueOf(3019);
        smallPrimes[433] = BigInteger.valueOf(3023);
        smallPrimes[434] = BigInteger.valueOf(3037);
        smallPrimes[435] = BigInteger.valueOf(3041);
        smallPrimes[436] = BigInteger.valueOf(3049);
        smallPrimes[437] = BigInteger.valueOf(3061);
        smallPrimes[438] = BigInteger.valueOf(3067);
        smallPrimes[439] = BigInteger.valueOf(3079);
        smallPrimes[440] = BigInteger.valueOf(3083);
        smallPrimes[441] = BigInteger.valueOf(3089);
        smallPrimes[442] = BigInteger.valueOf(3109);
        smallPrimes[443] = BigInteger.valueOf(3119);
        smallPrimes[444] = BigInteger.valueOf(3121);
        smallPrimes[445] = BigInteger.valueOf(3137);
        smallPrimes[446] = BigInteger.valueOf(3163);
        smallPrimes[447] = BigInteger.valueOf(3167);
        smallPrimes[448] = BigInteger.valueOf(3169);
        smallPrimes[449] = BigInteger.valueOf(3181);
        smallPrimes[450] = BigInteger.valueOf(3187);
        smallPrimes[451] = BigInteger.valueOf(3191);
        smallPrimes[452] = BigInteger.valueOf(3203);
        smallPrimes[453] = BigInteger.valueOf(3209);
        smallPrimes[454] = BigInteger.valueOf(3217);
        smallPrimes[455] = BigInteger.valueOf(3221);
        smallPrimes[456] = BigInteger.valueOf(3229);
        smallPrimes[457] = BigInteger.valueOf(3251);
        smallPrimes[458] = BigInteger.valueOf(3253);
        smallPrimes[459] = BigInteger.valueOf(3257);
        smallPrimes[460] = BigInteger.valueOf(3259);
        smallPrimes[461] = BigInteger.valueOf(3271);
        smallPrimes[462] = BigInteger.valueOf(3299);
        smallPrimes[463] = BigInteger.valueOf(3301);
        smallPrimes[464] = BigInteger.valueOf(3307);
        smallPrimes[465] = BigInteger.valueOf(3313);
        smallPrimes[466] = BigInteger.valueOf(3319);
        smallPrimes[467] = BigInteger.valueOf(3323);
        smallPrimes[468] = BigInteger.valueOf(3329);
        smallPrimes[469] = BigInteger.valueOf(3331);
        smallPrimes[470] = BigInteger.valueOf(3343);
        smallPrimes[471] = BigInteger.valueOf(3347);
        smallPrimes[472] = BigInteger.valueOf(3359);
        smallPrimes[473] = BigInteger.valueOf(3361);
        smallPrimes[474] = BigInteger.valueOf(3371);
        smallPrimes[475] = BigInteger.valueOf(3373);
        smallPrimes[476] = BigInteger.valueOf(3389);
        smallPrimes[477] = BigInteger.valueOf(3391);
        smallPrimes[478] = BigInteger.valueOf(3407);
        smallPrimes[479] = BigInteger.valueOf(3413);
        smallPrimes[480] = BigInteger.valueOf(3433);
        smallPrimes[481] = BigInteger.valueOf(3449);
        smallPrimes[482] = BigInteger.valueOf(3457);
        smallPrimes[483] = BigInteger.valueOf(3461);
        smallPrimes[484] = BigInteger.valueOf(3463);
        smallPrimes[485] = BigInteger.valueOf(3467);
        smallPrimes[486] = BigInteger.valueOf(3469);
        smallPrimes[487] = BigInteger.valueOf(3491);
        smallPrimes[488] = BigInteger.valueOf(3499);
        smallPrimes[489] = BigInteger.valueOf(3511);
        smallPrimes[490] = BigInteger.valueOf(3517);
        smallPrimes[491] = BigInteger.valueOf(3527);
        smallPrimes[492] = BigInteger.valueOf(3529);
        smallPrimes[493] = BigInteger.valueOf(3533);
        smallPrimes[494] = BigInteger.valueOf(3539);
        smallPrimes[495] = BigInteger.valueOf(3541);
        smallPrimes[496] = BigInteger.valueOf(3547);
        smallPrimes[497] = BigInteger.valueOf(3557);
        smallPrimes[498] = BigInteger.valueOf(3559);
        smallPrimes[499] = BigInteger.valueOf(3571);
        smallPrimes[500] = BigInteger.valueOf(3581);
        smallPrimes[501] = BigInteger.valueOf(3583);
        smallPrimes[502] = BigInteger.valueOf(3593);
        smallPrimes[503] = BigInteger.valueOf(3607);
        smallPrimes[504] = BigInteger.valueOf(3613);
        smallPrimes[505] = BigInteger.valueOf(3617);
        smallPrimes[506] = BigInteger.valueOf(3623);
        smallPrimes[507] = BigInteger.valueOf(3631);
        smallPrimes[508] = BigInteger.valueOf(3637);
        smallPrimes[509] = BigInteger.valueOf(3643);
        smallPrimes[510] = BigInteger.valueOf(3659);
        smallPrimes[511] = BigInteger.valueOf(3671);
        smallPrimes[512] = BigInteger.valueOf(3673);
        smallPrimes[513] = BigInteger.valueOf(3677);
        smallPrimes[514] = BigInteger.valueOf(3691);
        smallPrimes[515] = BigInteger.valueOf(3697);
        smallPrimes[516] = BigInteger.valueOf(3701);
        smallPrimes[517] = BigInteger.valueOf(3709);
        smallPrimes[518] = BigInteger.valueOf(3719);
        smallPrimes[519] = BigInteger.valueOf(3727);
        smallPrimes[520] = BigInteger.valueOf(3733);
        smallPrimes[521] = BigInteger.valueOf(3739);
        smallPrimes[522] = BigInteger.valueOf(3761);
        smallPrimes[523] = BigInteger.valueOf(3767);
        smallPrimes[524] = BigInteger.valueOf(3769);
        smallPrimes[525] = BigInteger.valueOf(3779);
        smallPrimes[526] = BigInteger.valueOf(3793);
        smallPrimes[527] = BigInteger.valueOf(3797);
        smallPrimes[528] = BigInteger.valueOf(3803);
        smallPrimes[529] = BigInteger.valueOf(3821);
        smallPrimes[530] = BigInteger.valueOf(3823);
        smallPrimes[531] = BigInteger.valueOf(3833);
        smallPrimes[532] = BigInteger.valueOf(3847);
        smallPrimes[533] = BigInteger.valueOf(3851);
        smallPrimes[534] = BigInteger.valueOf(3853);
        smallPrimes[535] = BigInteger.valueOf(3863);
        smallPrimes[536] = BigInteger.valueOf(3877);
        smallPrimes[537] = BigInteger.valueOf(3881);
        smallPrimes[538] = BigInteger.valueOf(3889);
        smallPrimes[539] = BigInteger.valueOf(3907);
        smallPrimes[540] = BigInteger.valueOf(3911);
        smallPrimes[541] = BigInteger.valueOf(3917);
        smallPrimes[542] = BigInteger.valueOf(3919);
        smallPrimes[543] = BigInteger.valueOf(3923);
        smallPrimes[544] = BigInteger.valueOf(3929);
        smallPrimes[545] = BigInteger.valueOf(3931);
        smallPrimes[546] = BigInteger.valueOf(3943);
        smallPrimes[547] = BigInteger.valueOf(3947);
        smallPrimes[548] = BigInteger.valueOf(3967);
        smallPrimes[549] = BigInteger.valueOf(3989);
        smallPrimes[550] = BigInteger.valueOf(4001);
        smallPrimes[551] = BigInteger.valueOf(4003);
        smallPrimes[552] = BigInteger.valueOf(4007);
        smallPrimes[553] = BigInteger.valueOf(4013);
        smallPrimes[554] = BigInteger.valueOf(4019);
        smallPrimes[555] = BigInteger.valueOf(4021);
        smallPrimes[556] = BigInteger.valueOf(4027);
        smallPrimes[557] = BigInteger.valueOf(4049);
        smallPrimes[558] = BigInteger.valueOf(4051);
        smallPrimes[559] = BigInteger.valueOf(4057);
        smallPrimes[560] = BigInteger.valueOf(4073);
        smallPrimes[561] = BigInteger.valueOf(4079);
        smallPrimes[562] = BigInteger.valueOf(4091);
        smallPrimes[563] = BigInteger.valueOf(4093);
        smallPrimes[564] = BigInteger.valueOf(4099);
        smallPrimes[565] = BigInteger.valueOf(4111);
        smallPrimes[566] = BigInteger.valueOf(4127);
        smallPrimes[567] = BigInteger.valueOf(4129);
        smallPrimes[568] = BigInteger.valueOf(4133);
        smallPrimes[569] = BigInteger.valueOf(4139);
        smallPrimes[570] = BigInteger.valueOf(4153);
        smallPrimes[571] = BigInteger.valueOf(4157);
        smallPrimes[572] = BigInteger.valueOf(4159);
        smallPrimes[573] = BigInteger.valueOf(4177);
        smallPrimes[574] = BigInteger.valueOf(4201);
        smallPrimes[575] = BigInteger.valueOf(4211);
        smallPrimes[576] = BigInteger.valueOf(4217);
        smallPrimes[577] = BigInteger.valueOf(4219);
        smallPrimes[578] = BigInteger.valueOf(4229);
        smallPrimes[579] = BigInteger.valueOf(4231);
        smallPrimes[580] = BigInteger.valueOf(4241);
        smallPrimes[581] = BigInteger.valueOf(4243);
        smallPrimes[582] = BigInteger.valueOf(4253);
        smallPrimes[583] = BigInteger.valueOf(4259);
        smallPrimes[584] = BigInteger.valueOf(4261);
        smallPrimes[585] = BigInteger.valueOf(4271);
        smallPrimes[586] = BigInteger.valueOf(4273);
        smallPrimes[587] = BigInteger.valueOf(4283);
        smallPrimes[588] = BigInteger.valueOf(4289);
        smallPrimes[589] = BigInteger.valueOf(4297);
        smallPrimes[590] = BigInteger.valueOf(4327);
        smallPrimes[591] = BigInteger.valueOf(4337);
        smallPrimes[592] = BigInteger.valueOf(4339);
        smallPrimes[593] = BigInteger.valueOf(4349);
        smallPrimes[594] = BigInteger.valueOf(4357);
        smallPrimes[595] = BigInteger.valueOf(4363);
        smallPrimes[596] = BigInteger.valueOf(4373);
        smallPrimes[597] = BigInteger.valueOf(4391);
        smallPrimes[598] = BigInteger.valueOf(4397);
        smallPrimes[599] = BigInteger.valueOf(4409);
        smallPrimes[600] = BigInteger.valueOf(4421);
        smallPrimes[601] = BigInteger.valueOf(4423);
        smallPrimes[602] = BigInteger.valueOf(4441);
        smallPrimes[603] = BigInteger.valueOf(4447);
        smallPrimes[604] = BigInteger.valueOf(4451);
        smallPrimes[605] = BigInteger.valueOf(4457);
        smallPrimes[606] = BigInteger.valueOf(4463);
        smallPrimes[607] = BigInteger.valueOf(4481);
        smallPrimes[608] = BigInteger.valueOf(4483);
        smallPrimes[609] = BigInteger.valueOf(4493);
        smallPrimes[610] = BigInteger.valueOf(4507);
        smallPrimes[611] = BigInteger.valueOf(4513);
        smallPrimes[612] = BigInteger.valueOf(4517);
        smallPrimes[613] = BigInteger.valueOf(4519);
        smallPrimes[614] = BigInteger.valueOf(4523);
        smallPrimes[615] = BigInteger.valueOf(4547);
        smallPrimes[616] = BigInteger.valueOf(4549);
        smallPrimes[617] = BigInteger.valueOf(4561);
        smallPrimes[618] = BigInteger.valueOf(4567);
        smallPrimes[619] = BigInteger.valueOf(4583);
        smallPrimes[620] = BigInteger.valueOf(4591);
        smallPrimes[621] = BigInteger.valueOf(4597);
        smallPrimes[622] = BigInteger.valueOf(4603);
        smallPrimes[623] = BigInteger.valueOf(4621);
        smallPrimes[624] = BigInteger.valueOf(4637);
        smallPrimes[625] = BigInteger.valueOf(4639);
        smallPrimes[626] = BigInteger.valueOf(4643);
        smallPrimes[627] = BigInteger.valueOf(4649);
        smallPrimes[628] = BigInteger.valueOf(4651);
        smallPrimes[629] = BigInteger.valueOf(4657);
        smallPrimes[630] = BigInteger.valueOf(4663);
        smallPrimes[631] = BigInteger.valueOf(4673);
        smallPrimes[632] = BigInteger.valueOf(4679);
        smallPrimes[633] = BigInteger.valueOf(4691);
        smallPrimes[634] = BigInteger.valueOf(4703);
        smallPrimes[635] = BigInteger.valueOf(4721);
        smallPrimes[636] = BigInteger.valueOf(4723);
        smallPrimes[637] = BigInteger.valueOf(4729);
        smallPrimes[638] = BigInteger.valueOf(4733);
        smallPrimes[639] = BigInteger.valueOf(4751);
        smallPrimes[640] = BigInteger.valueOf(4759);
        smallPrimes[641] = BigInteger.valueOf(4783);
        smallPrimes[642] = BigInteger.valueOf(4787);
        smallPrimes[643] = BigInteger.valueOf(4789);
        smallPrimes[644] = BigInteger.valueOf(4793);
        smallPrimes[645] = BigInteger.valueOf(4799);
        smallPrimes[646] = BigInteger.valueOf(4801);
        smallPrimes[647] = BigInteger.valueOf(4813);
        smallPrimes[648] = BigInteger.valueOf(4817);
        smallPrimes[649] = BigInteger.valueOf(4831);
        smallPrimes[650] = BigInteger.valueOf(4861);
        smallPrimes[651] = BigInteger.valueOf(4871);
        smallPrimes[652] = BigInteger.valueOf(4877);
        smallPrimes[653] = BigInteger.valueOf(4889);
        smallPrimes[654] = BigInteger.valueOf(4903);
        smallPrimes[655] = BigInteger.valueOf(4909);
        smallPrimes[656] = BigInteger.valueOf(4919);
        smallPrimes[657] = BigInteger.valueOf(4931);
        smallPrimes[658] = BigInteger.valueOf(4933);
        smallPrimes[659] = BigInteger.valueOf(4937);
        smallPrimes[660] = BigInteger.valueOf(4943);
        smallPrimes[661] = BigInteger.valueOf(4951);
        smallPrimes[662] = BigInteger.valueOf(4957);
        smallPrimes[663] = BigInteger.valueOf(4967);
        smallPrimes[664] = BigInteger.valueOf(4969);
        smallPrimes[665] = BigInteger.valueOf(4973);
        smallPrimes[666] = BigInteger.valueOf(4987);
        smallPrimes[667] = BigInteger.valueOf(4993);
        smallPrimes[668] = BigInteger.valueOf(4999);
        smallPrimes[669] = BigInteger.valueOf(5003);
        smallPrimes[670] = BigInteger.valueOf(5009);
        smallPrimes[671] = BigInteger.valueOf(5011);
        smallPrimes[672] = BigInteger.valueOf(5021);
        smallPrimes[673] = BigInteger.valueOf(5023);
        smallPrimes[674] = BigInteger.valueOf(5039);
        smallPrimes[675] = BigInteger.valueOf(5051);
        smallPrimes[676] = BigInteger.valueOf(5059);
        smallPrimes[677] = BigInteger.valueOf(5077);
        smallPrimes[678] = BigInteger.valueOf(5081);
        smallPrimes[679] = BigInteger.valueOf(5087);
        smallPrimes[680] = BigInteger.valueOf(5099);
        smallPrimes[681] = BigInteger.valueOf(5101);
        smallPrimes[682] = BigInteger.valueOf(5107);
        smallPrimes[683] = BigInteger.valueOf(5113);
        smallPrimes[684] = BigInteger.valueOf(5119);
        smallPrimes[685] = BigInteger.valueOf(5147);
        smallPrimes[686] = BigInteger.valueOf(5153);
        smallPrimes[687] = BigInteger.valueOf(5167);
        smallPrimes[688] = BigInteger.valueOf(5171);
        smallPrimes[689] = BigInteger.valueOf(5179);
        smallPrimes[690] = BigInteger.valueOf(5189);
        smallPrimes[691] = BigInteger.valueOf(5197);
        smallPrimes[692] = BigInteger.valueOf(5209);
        smallPrimes[693] = BigInteger.valueOf(5227);
        smallPrimes[694] = BigInteger.valueOf(5231);
        smallPrimes[695] = BigInteger.valueOf(5233);
        smallPrimes[696] = BigInteger.valueOf(5237);
        smallPrimes[697] = BigInteger.valueOf(5261);
        smallPrimes[698] = BigInteger.valueOf(5273);
        smallPrimes[699] = BigInteger.valueOf(5279);
        smallPrimes[700] = BigInteger.valueOf(5281);
        smallPrimes[701] = BigInteger.valueOf(5297);
        smallPrimes[702] = BigInteger.valueOf(5303);
        smallPrimes[703] = BigInteger.valueOf(5309);
        smallPrimes[704] = BigInteger.valueOf(5323);
        smallPrimes[705] = BigInteger.valueOf(5333);
        smallPrimes[706] = BigInteger.valueOf(5347);
        smallPrimes[707] = BigInteger.valueOf(5351);
        smallPrimes[708] = BigInteger.valueOf(5381);
        smallPrimes[709] = BigInteger.valueOf(5387);
        smallPrimes[710] = BigInteger.valueOf(5393);
        smallPrimes[711] = BigInteger.valueOf(5399);
        smallPrimes[712] = BigInteger.valueOf(5407);
        smallPrimes[713] = BigInteger.valueOf(5413);
        smallPrimes[714] = BigInteger.valueOf(5417);
        smallPrimes[715] = BigInteger.valueOf(5419);
        smallPrimes[716] = BigInteger.valueOf(5431);
        smallPrimes[717] = BigInteger.valueOf(5437);
        smallPrimes[718] = BigInteger.valueOf(5441);
        smallPrimes[719] = BigInteger.valueOf(5443);
        smallPrimes[720] = BigInteger.valueOf(5449);
        smallPrimes[721] = BigInteger.valueOf(5471);
        smallPrimes[722] = BigInteger.valueOf(5477);
        smallPrimes[723] = BigInteger.valueOf(5479);
        smallPrimes[724] = BigInteger.valueOf(5483);
        smallPrimes[725] = BigInteger.valueOf(5501);
        smallPrimes[726] = BigInteger.valueOf(5503);
        smallPrimes[727] = BigInteger.valueOf(5507);
        smallPrimes[728] = BigInteger.valueOf(5519);
        smallPrimes[729] = BigInteger.valueOf(5521);
        smallPrimes[730] = BigInteger.valueOf(5527);
        smallPrimes[731] = BigInteger.valueOf(5531);
        smallPrimes[732] = BigInteger.valueOf(5557);
        smallPrimes[733] = BigInteger.valueOf(5563);
        smallPrimes[734] = BigInteger.valueOf(5569);
        smallPrimes[735] = BigInteger.valueOf(5573);
        smallPrimes[736] = BigInteger.valueOf(5581);
        smallPrimes[737] = BigInteger.valueOf(5591);
        smallPrimes[738] = BigInteger.valueOf(5623);
        smallPrimes[739] = BigInteger.valueOf(5639);
        smallPrimes[740] = BigInteger.valueOf(5641);
        smallPrimes[741] = BigInteger.valueOf(5647);
        smallPrimes[742] = BigInteger.valueOf(5651);
        smallPrimes[743] = BigInteger.valueOf(5653);
        smallPrimes[744] = BigInteger.valueOf(5657);
        smallPrimes[745] = BigInteger.valueOf(5659);
        smallPrimes[746] = BigInteger.valueOf(5669);
        smallPrimes[747] = BigInteger.valueOf(5683);
        smallPrimes[748] = BigInteger.valueOf(5689);
        smallPrimes[749] = BigInteger.valueOf(5693);
        smallPrimes[750] = BigInteger.valueOf(5701);
        smallPrimes[751] = BigInteger.valueOf(5711);
        smallPrimes[752] = BigInteger.valueOf(5717);
        smallPrimes[753] = BigInteger.valueOf(5737);
        smallPrimes[754] = BigInteger.valueOf(5741);
        smallPrimes[755] = BigInteger.valueOf(5743);
        smallPrimes[756] = BigInteger.valueOf(5749);
        smallPrimes[757] = BigInteger.valueOf(5779);
        smallPrimes[758] = BigInteger.valueOf(5783);
        smallPrimes[759] = BigInteger.valueOf(5791);
        smallPrimes[760] = BigInteger.valueOf(5801);
        smallPrimes[761] = BigInteger.valueOf(5807);
        smallPrimes[762] = BigInteger.valueOf(5813);
        smallPrimes[763] = BigInteger.valueOf(5821);
        smallPrimes[764] = BigInteger.valueOf(5827);
        smallPrimes[765] = BigInteger.valueOf(5839);
        smallPrimes[766] = BigInteger.valueOf(5843);
        smallPrimes[767] = BigInteger.valueOf(5849);
        smallPrimes[768] = BigInteger.valueOf(5851);
        smallPrimes[769] = BigInteger.valueOf(5857);
        smallPrimes[770] = BigInteger.valueOf(5861);
        smallPrimes[771] = BigInteger.valueOf(5867);
        smallPrimes[772] = BigInteger.valueOf(5869);
        smallPrimes[773] = BigInteger.valueOf(5879);
        smallPrimes[774] = BigInteger.valueOf(5881);
        smallPrimes[775] = BigInteger.valueOf(5897);
        smallPrimes[776] = BigInteger.valueOf(5903);
        smallPrimes[777] = BigInteger.valueOf(5923);
        smallPrimes[778] = BigInteger.valueOf(5927);
        smallPrimes[779] = BigInteger.valueOf(5939);
        smallPrimes[780] = BigInteger.valueOf(5953);
        smallPrimes[781] = BigInteger.valueOf(5981);
        smallPrimes[782] = BigInteger.valueOf(5987);
        smallPrimes[783] = BigInteger.valueOf(6007);
        smallPrimes[784] = BigInteger.valueOf(6011);
        smallPrimes[785] = BigInteger.valueOf(6029);
        smallPrimes[786] = BigInteger.valueOf(6037);
        smallPrimes[787] = BigInteger.valueOf(6043);
        smallPrimes[788] = BigInteger.valueOf(6047);
        smallPrimes[789] = BigInteger.valueOf(6053);
        smallPrimes[790] = BigInteger.valueOf(6067);
        smallPrimes[791] = BigInteger.valueOf(6073);
        smallPrimes[792] = BigInteger.valueOf(6079);
        smallPrimes[793] = BigInteger.valueOf(6089);
        smallPrimes[794] = BigInteger.valueOf(6091);
        smallPrimes[795] = BigInteger.valueOf(6101);
        smallPrimes[796] = BigInteger.valueOf(6113);
        smallPrimes[797] = BigInteger.valueOf(6121);
        smallPrimes[798] = BigInteger.valueOf(6131);
        smallPrimes[799] = BigInteger.valueOf(6133);
        smallPrimes[800] = BigInteger.valueOf(6143);
        smallPrimes[801] = BigInteger.valueOf(6151);
        smallPrimes[802] = BigInteger.valueOf(6163);
        smallPrimes[803] = BigInteger.valueOf(6173);
        smallPrimes[804] = BigInteger.valueOf(6197);
        smallPrimes[805] = BigInteger.valueOf(6199);
        smallPrimes[806] = BigInteger.valueOf(6203);
        smallPrimes[807] = BigInteger.valueOf(6211);
        smallPrimes[808] = BigInteger.valueOf(6217);
        smallPrimes[809] = BigInteger.valueOf(6221);
        smallPrimes[810] = BigInteger.valueOf(6229);
        smallPrimes[811] = BigInteger.valueOf(6247);
        smallPrimes[812] = BigInteger.valueOf(6257);
        smallPrimes[813] = BigInteger.valueOf(6263);
        smallPrimes[814] = BigInteger.valueOf(6269);
        smallPrimes[815] = BigInteger.valueOf(6271);
        smallPrimes[816] = BigInteger.valueOf(6277);
        smallPrimes[817] = BigInteger.valueOf(6287);
        smallPrimes[818] = BigInteger.valueOf(6299);
        smallPrimes[819] = BigInteger.valueOf(6301);
        smallPrimes[820] = BigInteger.valueOf(6311);
        smallPrimes[821] = BigInteger.valueOf(6317);
        smallPrimes[822] = BigInteger.valueOf(6323);
        smallPrimes[823] = BigInteger.valueOf(6329);
        smallPrimes[824] = BigInteger.valueOf(6337);
        smallPrimes[825] = BigInteger.valueOf(6343);
        smallPrimes[826] = BigInteger.valueOf(6353);
        smallPrimes[827] = BigInteger.valueOf(6359);
        smallPrimes[828] = BigInteger.valueOf(6361);
        smallPrimes[829] = BigInteger.valueOf(6367);
        smallPrimes[830] = BigInteger.valueOf(6373);
        smallPrimes[831] = BigInteger.valueOf(6379);
        smallPrimes[832] = BigInteger.valueOf(6389);
        smallPrimes[833] = BigInteger.valueOf(6397);
        smallPrimes[834] = BigInteger.valueOf(6421);
        smallPrimes[835] = BigInteger.valueOf(6427);
        smallPrimes[836] = BigInteger.valueOf(6449);
        smallPrimes[837] = BigInteger.valueOf(6451);
        smallPrimes[838] = BigInteger.valueOf(6469);
        smallPrimes[839] = BigInteger.valueOf(6473);
        smallPrimes[840] = BigInteger.valueOf(6481);
        smallPrimes[841] = BigInteger.valueOf(6491);
        smallPrimes[842] = BigInteger.valueOf(6521);
        smallPrimes[843] = BigInteger.valueOf(6529);
        smallPrimes[844] = BigInteger.valueOf(6547);
        smallPrimes[845] = BigInteger.valueOf(6551);
        smallPrimes[846] = BigInteger.valueOf(6553);
        smallPrimes[847] = BigInteger.valueOf(6563);
        smallPrimes[848] = BigInteger.valueOf(6569);
        smallPrimes[849] = BigInteger.valueOf(6571);
        smallPrimes[850] = BigInteger.valueOf(6577);
        smallPrimes[851] = BigInteger.valueOf(6581);
        smallPrimes[852] = BigInteger.valueOf(6599);
        smallPrimes[853] = BigInteger.valueOf(6607);
        smallPrimes[854] = BigInteger.valueOf(6619);
        smallPrimes[855] = BigInteger.valueOf(6637);
        smallPrimes[856] = BigInteger.valueOf(6653);
        smallPrimes[857] = BigInteger.valueOf(6659);
        smallPrimes[858] = BigInteger.valueOf(6661);
        smallPrimes[859] = BigInteger.valueOf(6673);
        smallPrimes[860] = BigInteger.valueOf(6679);
        smallPrimes[861] = BigInteger.valueOf(6689);
        smallPrimes[862] = BigInteger.valueOf(6691);
        smallPrimes[863] = BigInteger.valueOf(6701);
        smallPrimes[864] = BigInteger.valueOf(6703);
        smallPrimes[865] = BigInteger.valueOf(6709);
        smallPrimes[866] = BigInteger.valueOf(6719);
        smallPrimes[867] = BigInteger.valueOf(6733);
        smallPrimes[868] = BigInteger.valueOf(6737);
        smallPrimes[869] = BigInteger.valueOf(6761);
        smallPrimes[870] = BigInteger.valueOf(6763);
        smallPrimes[871] = BigInteger.valueOf(6779);
        smallPrimes[872] = BigInteger.valueOf(6781);
        smallPrimes[873] = BigInteger.valueOf(6791);
        smallPrimes[874] = BigInteger.valueOf(6793);
        smallPrimes[875] = BigInteger.valueOf(6803);
        smallPrimes[876] = BigInteger.valueOf(6823);
        smallPrimes[877] = BigInteger.valueOf(6827);
        smallPrimes[878] = BigInteger.valueOf(6829);
        smallPrimes[879] = BigInteger.valueOf(6833);
        smallPrimes[880] = BigInteger.valueOf(6841);
        smallPrimes[881] = BigInteger.valueOf(6857);
        smallPrimes[882] = BigInteger.valueOf(6863);
        smallPrimes[883] = BigInteger.valueOf(6869);
        smallPrimes[884] = BigInteger.valueOf(6871);
        smallPrimes[885] = BigInteger.valueOf(6883);
        smallPrimes[886] = BigInteger.valueOf(6899);
        smallPrimes[887] = BigInteger.valueOf(6907);
        smallPrimes[888] = BigInteger.valueOf(6911);
        smallPrimes[889] = BigInteger.valueOf(6917);
        smallPrimes[890] = BigInteger.valueOf(6947);
        smallPrimes[891] = BigInteger.valueOf(6949);
        smallPrimes[892] = BigInteger.valueOf(6959);
        smallPrimes[893] = BigInteger.valueOf(6961);
        smallPrimes[894] = BigInteger.valueOf(6967);
        smallPrimes[895] = BigInteger.valueOf(6971);
        smallPrimes[896] = BigInteger.valueOf(6977);
        smallPrimes[897] = BigInteger.valueOf(6983);
        smallPrimes[898] = BigInteger.valueOf(6991);
        smallPrimes[899] = BigInteger.valueOf(6997);
        smallPrimes[900] = BigInteger.valueOf(7001);
        smallPrimes[901] = BigInteger.valueOf(7013);
        smallPrimes[902] = BigInteger.valueOf(7019);
        smallPrimes[903] = BigInteger.valueOf(7027);
        smallPrimes[904] = BigInteger.valueOf(7039);
        smallPrimes[905] = BigInteger.valueOf(7043);
        smallPrimes[906] = BigInteger.valueOf(7057);
        smallPrimes[907] = BigInteger.valueOf(7069);
        smallPrimes[908] = BigInteger.valueOf(7079);
        smallPrimes[909] = BigInteger.valueOf(7103);
        smallPrimes[910] = BigInteger.valueOf(7109);
        smallPrimes[911] = BigInteger.valueOf(7121);
        smallPrimes[912] = BigInteger.valueOf(7127);
        smallPrimes[913] = BigInteger.valueOf(7129);
        smallPrimes[914] = BigInteger.valueOf(7151);
        smallPrimes[915] = BigInteger.valueOf(7159);
        smallPrimes[916] = BigInteger.valueOf(7177);
        smallPrimes[917] = BigInteger.valueOf(7187);
        smallPrimes[918] = BigInteger.valueOf(7193);
        smallPrimes[919] = BigInteger.valueOf(7207);
        smallPrimes[920] = BigInteger.valueOf(7211);
        smallPrimes[921] = BigInteger.valueOf(7213);
        smallPrimes[922] = BigInteger.valueOf(7219);
        smallPrimes[923] = BigInteger.valueOf(7229);
        smallPrimes[924] = BigInteger.valueOf(7237);
        smallPrimes[925] = BigInteger.valueOf(7243);
        smallPrimes[926] = BigInteger.valueOf(7247);
        smallPrimes[927] = BigInteger.valueOf(7253);
        smallPrimes[928] = BigInteger.valueOf(7283);
        smallPrimes[929] = BigInteger.valueOf(7297);
        smallPrimes[930] = BigInteger.valueOf(7307);
        smallPrimes[931] = BigInteger.valueOf(7309);
        smallPrimes[932] = BigInteger.valueOf(7321);
        smallPrimes[933] = BigInteger.valueOf(7331);
        smallPrimes[934] = BigInteger.valueOf(7333);
        smallPrimes[935] = BigInteger.valueOf(7349);
        smallPrimes[936] = BigInteger.valueOf(7351);
        smallPrimes[937] = BigInteger.valueOf(7369);
        smallPrimes[938] = BigInteger.valueOf(7393);
        smallPrimes[939] = BigInteger.valueOf(7411);
        smallPrimes[940] = BigInteger.valueOf(7417);
        smallPrimes[941] = BigInteger.valueOf(7433);
        smallPrimes[942] = BigInteger.valueOf(7451);
        smallPrimes[943] = BigInteger.valueOf(7457);
        smallPrimes[944] = BigInteger.valueOf(7459);
        smallPrimes[945] = BigInteger.valueOf(7477);
        smallPrimes[946] = BigInteger.valueOf(7481);
        smallPrimes[947] = BigInteger.valueOf(7487);
        smallPrimes[948] = BigInteger.valueOf(7489);
        smallPrimes[949] = BigInteger.valueOf(7499);
        smallPrimes[950] = BigInteger.valueOf(7507);
        smallPrimes[951] = BigInteger.valueOf(7517);
        smallPrimes[952] = BigInteger.valueOf(7523);
        smallPrimes[953] = BigInteger.valueOf(7529);
        smallPrimes[954] = BigInteger.valueOf(7537);
        smallPrimes[955] = BigInteger.valueOf(7541);
        smallPrimes[956] = BigInteger.valueOf(7547);
        smallPrimes[957] = BigInteger.valueOf(7549);
        smallPrimes[958] = BigInteger.valueOf(7559);
        smallPrimes[959] = BigInteger.valueOf(7561);
        smallPrimes[960] = BigInteger.valueOf(7573);
        smallPrimes[961] = BigInteger.valueOf(7577);
        smallPrimes[962] = BigInteger.valueOf(7583);
        smallPrimes[963] = BigInteger.valueOf(7589);
        smallPrimes[964] = BigInteger.valueOf(7591);
        smallPrimes[965] = BigInteger.valueOf(7603);
        smallPrimes[966] = BigInteger.valueOf(7607);
        smallPrimes[967] = BigInteger.valueOf(7621);
        smallPrimes[968] = BigInteger.valueOf(7639);
        smallPrimes[969] = BigInteger.valueOf(7643);
        smallPrimes[970] = BigInteger.valueOf(7649);
        smallPrimes[971] = BigInteger.valueOf(7669);
        smallPrimes[972] = BigInteger.valueOf(7673);
        smallPrimes[973] = BigInteger.valueOf(7681);
        smallPrimes[974] = BigInteger.valueOf(7687);
        smallPrimes[975] = BigInteger.valueOf(7691);
        smallPrimes[976] = BigInteger.valueOf(7699);
        smallPrimes[977] = BigInteger.valueOf(7703);
        smallPrimes[978] = BigInteger.valueOf(7717);
        smallPrimes[979] = BigInteger.valueOf(7723);
        smallPrimes[980] = BigInteger.valueOf(7727);
        smallPrimes[981] = BigInteger.valueOf(7741);
        smallPrimes[982] = BigInteger.valueOf(7753);
        smallPrimes[983] = BigInteger.valueOf(7757);
        smallPrimes[984] = BigInteger.valueOf(7759);
        smallPrimes[985] = BigInteger.valueOf(7789);
        smallPrimes[986] = BigInteger.valueOf(7793);
        smallPrimes[987] = BigInteger.valueOf(7817);
        smallPrimes[988] = BigInteger.valueOf(7823);
        smallPrimes[989] = BigInteger.valueOf(7829);
        smallPrimes[990] = BigInteger.valueOf(7841);
        smallPrimes[991] = BigInteger.valueOf(7853);
        smallPrimes[992] = BigInteger.valueOf(7867);
        smallPrimes[993] = BigInteger.valueOf(7873);
        smallPrimes[994] = BigInteger.valueOf(7877);
        smallPrimes[995] = BigInteger.valueOf(7879);
        smallPrimes[996] = BigInteger.valueOf(7883);
        smallPrimes[997] = BigInteger.valueOf(7901);
        smallPrimes[998] = BigInteger.valueOf(7907);
        smallPrimes[999] = BigInteger.valueOf(7919);
        // Past the halfway point of the table; a candidate that gets this far has already cost
        // 1000 remainder calls, and a candidate that survives all 2048 goes on to the 4
        // Miller-Rabin rounds of a 1024-bit P.
        smallPrimes[1000] = BigInteger.valueOf(7927);
        smallPrimes[1001] = BigInteger.valueOf(7933);
        smallPrimes[1002] = BigInteger.valueOf(7937);
        smallPrimes[1003] = BigInteger.valueOf(7949);
        smallPrimes[1004] = BigInteger.valueOf(7951);
        smallPrimes[1005] = BigInteger.valueOf(7963);
        smallPrimes[1006] = BigInteger.valueOf(7993);
        smallPrimes[1007] = BigInteger.valueOf(8009);
        smallPrimes[1008] = BigInteger.valueOf(8011);
        smallPrimes[1009] = BigInteger.valueOf(8017);
        smallPrimes[1010] = BigInteger.valueOf(8039);
        smallPrimes[1011] = BigInteger.valueOf(8053);
        smallPrimes[1012] = BigInteger.valueOf(8059);
        smallPrimes[1013] = BigInteger.valueOf(8069);
        smallPrimes[1014] = BigInteger.valueOf(8081);
        smallPrimes[1015] = BigInteger.valueOf(8087);
        smallPrimes[1016] = BigInteger.valueOf(8089);
        smallPrimes[1017] = BigInteger.valueOf(8093);
        smallPrimes[1018] = BigInteger.valueOf(8101);
        smallPrimes[1019] = BigInteger.valueOf(8111);
        smallPrimes[1020] = BigInteger.valueOf(8117);
        smallPrimes[1021] = BigInteger.valueOf(8123);
        smallPrimes[1022] = BigInteger.valueOf(8147);
        smallPrimes[1023] = BigInteger.valueOf(8161);
        smallPrimes[1024] = BigInteger.valueOf(8167);
        smallPrimes[1025] = BigInteger.valueOf(8171);
        smallPrimes[1026] = BigInteger.valueOf(8179);
        smallPrimes[1027] = BigInteger.valueOf(8191);
        smallPrimes[1028] = BigInteger.valueOf(8209);
        smallPrimes[1029] = BigInteger.valueOf(8219);
        smallPrimes[1030] = BigInteger.valueOf(8221);
        smallPrimes[1031] = BigInteger.valueOf(8231);
        smallPrimes[1032] = BigInteger.valueOf(8233);
        smallPrimes[1033] = BigInteger.valueOf(8237);
        smallPrimes[1034] = BigInteger.valueOf(8243);
        smallPrimes[1035] = BigInteger.valueOf(8263);
        smallPrimes[1036] = BigInteger.valueOf(8269);
        smallPrimes[1037] = BigInteger.valueOf(8273);
        smallPrimes[1038] = BigInteger.valueOf(8287);
        smallPrimes[1039] = BigInteger.valueOf(8291);
        smallPrimes[1040] = BigInteger.valueOf(8293);
        smallPrimes[1041] = BigInteger.valueOf(8297);
        smallPrimes[1042] = BigInteger.valueOf(8311);
        smallPrimes[1043] = BigInteger.valueOf(8317);
        smallPrimes[1044] = BigInteger.valueOf(8329);
        smallPrimes[1045] = BigInteger.valueOf(8353);
        smallPrimes[1046] = BigInteger.valueOf(8363);
        smallPrimes[1047] = BigInteger.valueOf(8369);
        smallPrimes[1048] = BigInteger.valueOf(8377);
        smallPrimes[1049] = BigInteger.valueOf(8387);
        smallPrimes[1050] = BigInteger.valueOf(8389);
        smallPrimes[1051] = BigInteger.valueOf(8419);
        smallPrimes[1052] = BigInteger.valueOf(8423);
        smallPrimes[1053] = BigInteger.valueOf(8429);
        smallPrimes[1054] = BigInteger.valueOf(8431);
        smallPrimes[1055] = BigInteger.valueOf(8443);
        smallPrimes[1056] = BigInteger.valueOf(8447);
        smallPrimes[1057] = BigInteger.valueOf(8461);
        smallPrimes[1058] = BigInteger.valueOf(8467);
        smallPrimes[1059] = BigInteger.valueOf(8501);
        smallPrimes[1060] = BigInteger.valueOf(8513);
        smallPrimes[1061] = BigInteger.valueOf(8521);
        smallPrimes[1062] = BigInteger.valueOf(8527);
        smallPrimes[1063] = BigInteger.valueOf(8537);
        smallPrimes[1064] = BigInteger.valueOf(8539);
        smallPrimes[1065] = BigInteger.valueOf(8543);
        smallPrimes[1066] = BigInteger.valueOf(8563);
        smallPrimes[1067] = BigInteger.valueOf(8573);
        smallPrimes[1068] = BigInteger.valueOf(8581);
        smallPrimes[1069] = BigInteger.valueOf(8597);
        smallPrimes[1070] = BigInteger.valueOf(8599);
        smallPrimes[1071] = BigInteger.valueOf(8609);
        smallPrimes[1072] = BigInteger.valueOf(8623);
        smallPrimes[1073] = BigInteger.valueOf(8627);
        smallPrimes[1074] = BigInteger.valueOf(8629);
        smallPrimes[1075] = BigInteger.valueOf(8641);
        smallPrimes[1076] = BigInteger.valueOf(8647);
        smallPrimes[1077] = BigInteger.valueOf(8663);
        smallPrimes[1078] = BigInteger.valueOf(8669);
        smallPrimes[1079] = BigInteger.valueOf(8677);
        smallPrimes[1080] = BigInteger.valueOf(8681);
        smallPrimes[1081] = BigInteger.valueOf(8689);
        smallPrimes[1082] = BigInteger.valueOf(8693);
        smallPrimes[1083] = BigInteger.valueOf(8699);
        smallPrimes[1084] = BigInteger.valueOf(8707);
        smallPrimes[1085] = BigInteger.valueOf(8713);
        smallPrimes[1086] = BigInteger.valueOf(8719);
        smallPrimes[1087] = BigInteger.valueOf(8731);
        smallPrimes[1088] = BigInteger.valueOf(8737);
        smallPrimes[1089] = BigInteger.valueOf(8741);
        smallPrimes[1090] = BigInteger.valueOf(8747);
        smallPrimes[1091] = BigInteger.valueOf(8753);
        smallPrimes[1092] = BigInteger.valueOf(8761);
        smallPrimes[1093] = BigInteger.valueOf(8779);
        smallPrimes[1094] = BigInteger.valueOf(8783);
        smallPrimes[1095] = BigInteger.valueOf(8803);
        smallPrimes[1096] = BigInteger.valueOf(8807);
        smallPrimes[1097] = BigInteger.valueOf(8819);
        smallPrimes[1098] = BigInteger.valueOf(8821);
        smallPrimes[1099] = BigInteger.valueOf(8831);
        smallPrimes[1100] = BigInteger.valueOf(8837);
        smallPrimes[1101] = BigInteger.valueOf(8839);
        smallPrimes[1102] = BigInteger.valueOf(8849);
        smallPrimes[1103] = BigInteger.valueOf(8861);
        smallPrimes[1104] = BigInteger.valueOf(8863);
        smallPrimes[1105] = BigInteger.valueOf(8867);
        smallPrimes[1106] = BigInteger.valueOf(8887);
        smallPrimes[1107] = BigInteger.valueOf(8893);
        smallPrimes[1108] = BigInteger.valueOf(8923);
        smallPrimes[1109] = BigInteger.valueOf(8929);
        smallPrimes[1110] = BigInteger.valueOf(8933);
        smallPrimes[1111] = BigInteger.valueOf(8941);
        smallPrimes[1112] = BigInteger.valueOf(8951);
        smallPrimes[1113] = BigInteger.valueOf(8963);
        smallPrimes[1114] = BigInteger.valueOf(8969);
        smallPrimes[1115] = BigInteger.valueOf(8971);
        smallPrimes[1116] = BigInteger.valueOf(8999);
        smallPrimes[1117] = BigInteger.valueOf(9001);
        smallPrimes[1118] = BigInteger.valueOf(9007);
        smallPrimes[1119] = BigInteger.valueOf(9011);
        smallPrimes[1120] = BigInteger.valueOf(9013);
        smallPrimes[1121] = BigInteger.valueOf(9029);
        smallPrimes[1122] = BigInteger.valueOf(9041);
        smallPrimes[1123] = BigInteger.valueOf(9043);
        smallPrimes[1124] = BigInteger.valueOf(9049);
        smallPrimes[1125] = BigInteger.valueOf(9059);
        smallPrimes[1126] = BigInteger.valueOf(9067);
        smallPrimes[1127] = BigInteger.valueOf(9091);
        smallPrimes[1128] = BigInteger.valueOf(9103);
        smallPrimes[1129] = BigInteger.valueOf(9109);
        smallPrimes[1130] = BigInteger.valueOf(9127);
        smallPrimes[1131] = BigInteger.valueOf(9133);
        smallPrimes[1132] = BigInteger.valueOf(9137);
        smallPrimes[1133] = BigInteger.valueOf(9151);
        smallPrimes[1134] = BigInteger.valueOf(9157);
        smallPrimes[1135] = BigInteger.valueOf(9161);
        smallPrimes[1136] = BigInteger.valueOf(9173);
        smallPrimes[1137] = BigInteger.valueOf(9181);
        smallPrimes[1138] = BigInteger.valueOf(9187);
        smallPrimes[1139] = BigInteger.valueOf(9199);
        smallPrimes[1140] = BigInteger.valueOf(9203);
        smallPrimes[1141] = BigInteger.valueOf(9209);
        smallPrimes[1142] = BigInteger.valueOf(9221);
        smallPrimes[1143] = BigInteger.valueOf(9227);
        smallPrimes[1144] = BigInteger.valueOf(9239);
        smallPrimes[1145] = BigInteger.valueOf(9241);
        smallPrimes[1146] = BigInteger.valueOf(9257);
        smallPrimes[1147] = BigInteger.valueOf(9277);
        smallPrimes[1148] = BigInteger.valueOf(9281);
        smallPrimes[1149] = BigInteger.valueOf(9283);
        smallPrimes[1150] = BigInteger.valueOf(9293);
        smallPrimes[1151] = BigInteger.valueOf(9311);
        smallPrimes[1152] = BigInteger.valueOf(9319);
        smallPrimes[1153] = BigInteger.valueOf(9323);
        smallPrimes[1154] = BigInteger.valueOf(9337);
        smallPrimes[1155] = BigInteger.valueOf(9341);
        smallPrimes[1156] = BigInteger.valueOf(9343);
        smallPrimes[1157] = BigInteger.valueOf(9349);
        smallPrimes[1158] = BigInteger.valueOf(9371);
        smallPrimes[1159] = BigInteger.valueOf(9377);
        smallPrimes[1160] = BigInteger.valueOf(9391);
        smallPrimes[1161] = BigInteger.valueOf(9397);
        smallPrimes[1162] = BigInteger.valueOf(9403);
        smallPrimes[1163] = BigInteger.valueOf(9413);
        smallPrimes[1164] = BigInteger.valueOf(9419);
        smallPrimes[1165] = BigInteger.valueOf(9421);
        smallPrimes[1166] = BigInteger.valueOf(9431);
        smallPrimes[1167] = BigInteger.valueOf(9433);
        smallPrimes[1168] = BigInteger.valueOf(9437);
        smallPrimes[1169] = BigInteger.valueOf(9439);
        smallPrimes[1170] = BigInteger.valueOf(9461);
        smallPrimes[1171] = BigInteger.valueOf(9463);
        smallPrimes[1172] = BigInteger.valueOf(9467);
        smallPrimes[1173] = BigInteger.valueOf(9473);
        smallPrimes[1174] = BigInteger.valueOf(9479);
        smallPrimes[1175] = BigInteger.valueOf(9491);
        smallPrimes[1176] = BigInteger.valueOf(9497);
        smallPrimes[1177] = BigInteger.valueOf(9511);
        smallPrimes[1178] = BigInteger.valueOf(9521);
        smallPrimes[1179] = BigInteger.valueOf(9533);
        smallPrimes[1180] = BigInteger.valueOf(9539);
        smallPrimes[1181] = BigInteger.valueOf(9547);
        smallPrimes[1182] = BigInteger.valueOf(9551);
        smallPrimes[1183] = BigInteger.valueOf(9587);
        smallPrimes[1184] = BigInteger.valueOf(9601);
        smallPrimes[1185] = BigInteger.valueOf(9613);
        smallPrimes[1186] = BigInteger.valueOf(9619);
        smallPrimes[1187] = BigInteger.valueOf(9623);
        smallPrimes[1188] = BigInteger.valueOf(9629);
        smallPrimes[1189] = BigInteger.valueOf(9631);
        smallPrimes[1190] = BigInteger.valueOf(9643);
        smallPrimes[1191] = BigInteger.valueOf(9649);
        smallPrimes[1192] = BigInteger.valueOf(9661);
        smallPrimes[1193] = BigInteger.valueOf(9677);
        smallPrimes[1194] = BigInteger.valueOf(9679);
        smallPrimes[1195] = BigInteger.valueOf(9689);
        smallPrimes[1196] = BigInteger.valueOf(9697);
        smallPrimes[1197] = BigInteger.valueOf(9719);
        smallPrimes[1198] = BigInteger.valueOf(9721);
        smallPrimes[1199] = BigInteger.valueOf(9733);
        smallPrimes[1200] = BigInteger.valueOf(9739);
        smallPrimes[1201] = BigInteger.valueOf(9743);
        smallPrimes[1202] = BigInteger.valueOf(9749);
        smallPrimes[1203] = BigInteger.valueOf(9767);
        smallPrimes[1204] = BigInteger.valueOf(9769);
        smallPrimes[1205] = BigInteger.valueOf(9781);
        smallPrimes[1206] = BigInteger.valueOf(9787);
        smallPrimes[1207] = BigInteger.valueOf(9791);
        smallPrimes[1208] = BigInteger.valueOf(9803);
        smallPrimes[1209] = BigInteger.valueOf(9811);
        smallPrimes[1210] = BigInteger.valueOf(9817);
        smallPrimes[1211] = BigInteger.valueOf(9829);
        smallPrimes[1212] = BigInteger.valueOf(9833);
        smallPrimes[1213] = BigInteger.valueOf(9839);
        smallPrimes[1214] = BigInteger.valueOf(9851);
        smallPrimes[1215] = BigInteger.valueOf(9857);
        smallPrimes[1216] = BigInteger.valueOf(9859);
        smallPrimes[1217] = BigInteger.valueOf(9871);
        smallPrimes[1218] = BigInteger.valueOf(9883);
        smallPrimes[1219] = BigInteger.valueOf(9887);
        smallPrimes[1220] = BigInteger.valueOf(9901);
        smallPrimes[1221] = BigInteger.valueOf(9907);
        smallPrimes[1222] = BigInteger.valueOf(9923);
        smallPrimes[1223] = BigInteger.valueOf(9929);
        smallPrimes[1224] = BigInteger.valueOf(9931);
        smallPrimes[1225] = BigInteger.valueOf(9941);
        smallPrimes[1226] = BigInteger.valueOf(9949);
        smallPrimes[1227] = BigInteger.valueOf(9967);
        smallPrimes[1228] = BigInteger.valueOf(9973);
        // From here the entries exceed 10000; they stay small enough for BigInteger.valueOf with
        // int literals, and each division against a 1024-bit candidate remains a cheap single-word
        // remainder.
        smallPrimes[1229] = BigInteger.valueOf(10007);
        smallPrimes[1230] = BigInteger.valueOf(10009);
        smallPrimes[1231] = BigInteger.valueOf(10037);
        smallPrimes[1232] = BigInteger.valueOf(10039);
        smallPrimes[1233] = BigInteger.valueOf(10061);
        smallPrimes[1234] = BigInteger.valueOf(10067);
        smallPrimes[1235] = BigInteger.valueOf(10069);
        smallPrimes[1236] = BigInteger.valueOf(10079);
        smallPrimes[1237] = BigInteger.valueOf(10091);
        smallPrimes[1238] = BigInteger.valueOf(10093);
        smallPrimes[1239] = BigInteger.valueOf(10099);
        smallPrimes[1240] = BigInteger.valueOf(10103);
        smallPrimes[1241] = BigInteger.valueOf(10111);
        smallPrimes[1242] = BigInteger.valueOf(10133);
        smallPrimes[1243] = BigInteger.valueOf(10139);
        smallPrimes[1244] = BigInteger.valueOf(10141);
        smallPrimes[1245] = BigInteger.valueOf(10151);
        smallPrimes[1246] = BigInteger.valueOf(10159);
        smallPrimes[1247] = BigInteger.valueOf(10163);
        smallPrimes[1248] = BigInteger.valueOf(10169);
        smallPrimes[1249] = BigInteger.valueOf(10177);
        smallPrimes[1250] = BigInteger.valueOf(10181);
        smallPrimes[1251] = BigInteger.valueOf(10193);
        smallPrimes[1252] = BigInteger.valueOf(10211);
        smallPrimes[1253] = BigInteger.valueOf(10223);
        smallPrimes[1254] = BigInteger.valueOf(10243);
        smallPrimes[1255] = BigInteger.valueOf(10247);
        smallPrimes[1256] = BigInteger.valueOf(10253);
        smallPrimes[1257] = BigInteger.valueOf(10259);
        smallPrimes[1258] = BigInteger.valueOf(10267);
        smallPrimes[1259] = BigInteger.valueOf(10271);
        smallPrimes[1260] = BigInteger.valueOf(10273);
        smallPrimes[1261] = BigInteger.valueOf(10289);
        smallPrimes[1262] = BigInteger.valueOf(10301);
        smallPrimes[1263] = BigInteger.valueOf(10303);
        smallPrimes[1264] = BigInteger.valueOf(10313);
        smallPrimes[1265] = BigInteger.valueOf(10321);
        smallPrimes[1266] = BigInteger.valueOf(10331);
        smallPrimes[1267] = BigInteger.valueOf(10333);
        smallPrimes[1268] = BigInteger.valueOf(10337);
        smallPrimes[1269] = BigInteger.valueOf(10343);
        smallPrimes[1270] = BigInteger.valueOf(10357);
        smallPrimes[1271] = BigInteger.valueOf(10369);
        smallPrimes[1272] = BigInteger.valueOf(10391);
        smallPrimes[1273] = BigInteger.valueOf(10399);
        smallPrimes[1274] = BigInteger.valueOf(10427);
        smallPrimes[1275] = BigInteger.valueOf(10429);
        smallPrimes[1276] = BigInteger.valueOf(10433);
        smallPrimes[1277] = BigInteger.valueOf(10453);
        smallPrimes[1278] = BigInteger.valueOf(10457);
        smallPrimes[1279] = BigInteger.valueOf(10459);
        smallPrimes[1280] = BigInteger.valueOf(10463);
        smallPrimes[1281] = BigInteger.valueOf(10477);
        smallPrimes[1282] = BigInteger.valueOf(10487);
        smallPrimes[1283] = BigInteger.valueOf(10499);
        smallPrimes[1284] = BigInteger.valueOf(10501);
        smallPrimes[1285] = BigInteger.valueOf(10513);
        smallPrimes[1286] = BigInteger.valueOf(10529);
        smallPrimes[1287] = BigInteger.valueOf(10531);
        smallPrimes[1288] = BigInteger.valueOf(10559);
        smallPrimes[1289] = BigInteger.valueOf(10567);
        smallPrimes[1290] = BigInteger.valueOf(10589);
        smallPrimes[1291] = BigInteger.valueOf(10597);
        smallPrimes[1292] = BigInteger.valueOf(10601);
        smallPrimes[1293] = BigInteger.valueOf(10607);
        smallPrimes[1294] = BigInteger.valueOf(10613);
        smallPrimes[1295] = BigInteger.valueOf(10627);
        smallPrimes[1296] = BigInteger.valueOf(10631);
        smallPrimes[1297] = BigInteger.valueOf(10639);
        smallPrimes[1298] = BigInteger.valueOf(10651);
        smallPrimes[1299] = BigInteger.valueOf(10657);
        smallPrimes[1300] = BigInteger.valueOf(10663);
        smallPrimes[1301] = BigInteger.valueOf(10667);
        smallPrimes[1302] = BigInteger.valueOf(10687);
        smallPrimes[1303] = BigInteger.valueOf(10691);
        smallPrimes[1304] = BigInteger.valueOf(10709);
        smallPrimes[1305] = BigInteger.valueOf(10711);
        smallPrimes[1306] = BigInteger.valueOf(10723);
        smallPrimes[1307] = BigInteger.valueOf(10729);
        smallPrimes[1308] = BigInteger.valueOf(10733);
        smallPrimes[1309] = BigInteger.valueOf(10739);
        smallPrimes[1310] = BigInteger.valueOf(10753);
        smallPrimes[1311] = BigInteger.valueOf(10771);
        smallPrimes[1312] = BigInteger.valueOf(10781);
        smallPrimes[1313] = BigInteger.valueOf(10789);
        smallPrimes[1314] = BigInteger.valueOf(10799);
        smallPrimes[1315] = BigInteger.valueOf(10831);
        smallPrimes[1316] = BigInteger.valueOf(10837);
        smallPrimes[1317] = BigInteger.valueOf(10847);
        smallPrimes[1318] = BigInteger.valueOf(10853);
        smallPrimes[1319] = BigInteger.valueOf(10859);
        smallPrimes[1320] = BigInteger.valueOf(10861);
        smallPrimes[1321] = BigInteger.valueOf(10867);
        smallPrimes[1322] = BigInteger.valueOf(10883);
        smallPrimes[1323] = BigInteger.valueOf(10889);
        smallPrimes[1324] = BigInteger.valueOf(10891);
        smallPrimes[1325] = BigInteger.valueOf(10903);
        smallPrimes[1326] = BigInteger.valueOf(10909);
        smallPrimes[1327] = BigInteger.valueOf(10937);
        smallPrimes[1328] = BigInteger.valueOf(10939);
        smallPrimes[1329] = BigInteger.valueOf(10949);
        smallPrimes[1330] = BigInteger.valueOf(10957);
        smallPrimes[1331] = BigInteger.valueOf(10973);
        smallPrimes[1332] = BigInteger.valueOf(10979);
        smallPrimes[1333] = BigInteger.valueOf(10987);
        smallPrimes[1334] = BigInteger.valueOf(10993);
        smallPrimes[1335] = BigInteger.valueOf(11003);
        smallPrimes[1336] = BigInteger.valueOf(11027);
        smallPrimes[1337] = BigInteger.valueOf(11047);
        smallPrimes[1338] = BigInteger.valueOf(11057);
        smallPrimes[1339] = BigInteger.valueOf(11059);
        smallPrimes[1340] = BigInteger.valueOf(11069);
        smallPrimes[1341] = BigInteger.valueOf(11071);
        smallPrimes[1342] = BigInteger.valueOf(11083);
        smallPrimes[1343] = BigInteger.valueOf(11087);
        smallPrimes[1344] = BigInteger.valueOf(11093);
        smallPrimes[1345] = BigInteger.valueOf(11113);
        smallPrimes[1346] = BigInteger.valueOf(11117);
        smallPrimes[1347] = BigInteger.valueOf(11119);
        smallPrimes[1348] = BigInteger.valueOf(11131);
        smallPrimes[1349] = BigInteger.valueOf(11149);
        smallPrimes[1350] = BigInteger.valueOf(11159);
        smallPrimes[1351] = BigInteger.valueOf(11161);
        smallPrimes[1352] = BigInteger.valueOf(11171);
        smallPrimes[1353] = BigInteger.valueOf(11173);
        smallPrimes[1354] = BigInteger.valueOf(11177);
        smallPrimes[1355] = BigInteger.valueOf(11197);
        smallPrimes[1356] = BigInteger.valueOf(11213);
        smallPrimes[1357] = BigInteger.valueOf(11239);
        smallPrimes[1358] = BigInteger.valueOf(11243);
        smallPrimes[1359] = BigInteger.valueOf(11251);
        smallPrimes[1360] = BigInteger.valueOf(11257);
        smallPrimes[1361] = BigInteger.valueOf(11261);
        smallPrimes[1362] = BigInteger.valueOf(11273);
        smallPrimes[1363] = BigInteger.valueOf(11279);
        smallPrimes[1364] = BigInteger.valueOf(11287);
        smallPrimes[1365] = BigInteger.valueOf(11299);
        smallPrimes[1366] = BigInteger.valueOf(11311);
        smallPrimes[1367] = BigInteger.valueOf(11317);
        smallPrimes[1368] = BigInteger.valueOf(11321);
        smallPrimes[1369] = BigInteger.valueOf(11329);
        smallPrimes[1370] = BigInteger.valueOf(11351);
        smallPrimes[1371] = BigInteger.valueOf(11353);
        smallPrimes[1372] = BigInteger.valueOf(11369);
        smallPrimes[1373] = BigInteger.valueOf(11383);
        smallPrimes[1374] = BigInteger.valueOf(11393);
        smallPrimes[1375] = BigInteger.valueOf(11399);
        smallPrimes[1376] = BigInteger.valueOf(11411);
        smallPrimes[1377] = BigInteger.valueOf(11423);
        smallPrimes[1378] = BigInteger.valueOf(11437);
        smallPrimes[1379] = BigInteger.valueOf(11443);
        smallPrimes[1380] = BigInteger.valueOf(11447);
        smallPrimes[1381] = BigInteger.valueOf(11467);
        smallPrimes[1382] = BigInteger.valueOf(11471);
        smallPrimes[1383] = BigInteger.valueOf(11483);
        smallPrimes[1384] = BigInteger.valueOf(11489);
        smallPrimes[1385] = BigInteger.valueOf(11491);
        smallPrimes[1386] = BigInteger.valueOf(11497);
        smallPrimes[1387] = BigInteger.valueOf(11503);
        smallPrimes[1388] = BigInteger.valueOf(11519);
        smallPrimes[1389] = BigInteger.valueOf(11527);
        smallPrimes[1390] = BigInteger.valueOf(11549);
        smallPrimes[1391] = BigInteger.valueOf(11551);
        smallPrimes[1392] = BigInteger.valueOf(11579);
        smallPrimes[1393] = BigInteger.valueOf(11587);
        smallPrimes[1394] = BigInteger.valueOf(11593);
        smallPrimes[1395] = BigInteger.valueOf(11597);
        smallPrimes[1396] = BigInteger.valueOf(11617);
        smallPrimes[1397] = BigInteger.valueOf(11621);
        smallPrimes[1398] = BigInteger.valueOf(11633);
        smallPrimes[1399] = BigInteger.valueOf(11657);
        smallPrimes[1400] = BigInteger.valueOf(11677);
        smallPrimes[1401] = BigInteger.valueOf(11681);
        smallPrimes[1402] = BigInteger.valueOf(11689);
        smallPrimes[1403] = BigInteger.valueOf(11699);
        smallPrimes[1404] = BigInteger.valueOf(11701);
        smallPrimes[1405] = BigInteger.valueOf(11717);
        smallPrimes[1406] = BigInteger.valueOf(11719);
        smallPrimes[1407] = BigInteger.valueOf(11731);
        smallPrimes[1408] = BigInteger.valueOf(11743);
        smallPrimes[1409] = BigInteger.valueOf(11777);
        smallPrimes[1410] = BigInteger.valueOf(11779);
        smallPrimes[1411] = BigInteger.valueOf(11783);
        smallPrimes[1412] = BigInteger.valueOf(11789);
        smallPrimes[1413] = BigInteger.valueOf(11801);
        smallPrimes[1414] = BigInteger.valueOf(11807);
        smallPrimes[1415] = BigInteger.valueOf(11813);
        smallPrimes[1416] = BigInteger.valueOf(11821);
        smallPrimes[1417] = BigInteger.valueOf(11827);
        smallPrimes[1418] = BigInteger.valueOf(11831);
        smallPrimes[1419] = BigInteger.valueOf(11833);
        smallPrimes[1420] = BigInteger.valueOf(11839);
        smallPrimes[1421] = BigInteger.valueOf(11863);
        smallPrimes[1422] = BigInteger.valueOf(11867);
        smallPrimes[1423] = BigInteger.valueOf(11887);
        smallPrimes[1424] = BigInteger.valueOf(11897);
        smallPrimes[1425] = BigInteger.valueOf(11903);
        smallPrimes[1426] = BigInteger.valueOf(11909);
        smallPrimes[1427] = BigInteger.valueOf(11923);
        smallPrimes[1428] = BigInteger.valueOf(11927);
        smallPrimes[1429] = BigInteger.valueOf(11933);
        smallPrimes[1430] = BigInteger.valueOf(11939);
        smallPrimes[1431] = BigInteger.valueOf(11941);
        smallPrimes[1432] = BigInteger.valueOf(11953);
        smallPrimes[1433] = BigInteger.valueOf(11959);
        smallPrimes[1434] = BigInteger.valueOf(11969);
        smallPrimes[1435] = BigInteger.valueOf(11971);
        smallPrimes[1436] = BigInteger.valueOf(11981);
        smallPrimes[1437] = BigInteger.valueOf(11987);
        smallPrimes[1438] = BigInteger.valueOf(12007);
        smallPrimes[1439] = BigInteger.valueOf(12011);
        smallPrimes[1440] = BigInteger.valueOf(12037);
        smallPrimes[1441] = BigInteger.valueOf(12041);
        smallPrimes[1442] = BigInteger.valueOf(12043);
        smallPrimes[1443] = BigInteger.valueOf(12049);
        smallPrimes[1444] = BigInteger.valueOf(12071);
        smallPrimes[1445] = BigInteger.valueOf(12073);
        smallPrimes[1446] = BigInteger.valueOf(12097);
        smallPrimes[1447] = BigInteger.valueOf(12101);
        smallPrimes[1448] = BigInteger.valueOf(12107);
        smallPrimes[1449] = BigInteger.valueOf(12109);
        smallPrimes[1450] = BigInteger.valueOf(12113);
        smallPrimes[1451] = BigInteger.valueOf(12119);
        smallPrimes[1452] = BigInteger.valueOf(12143);
        smallPrimes[1453] = BigInteger.valueOf(12149);
        smallPrimes[1454] = BigInteger.valueOf(12157);
        smallPrimes[1455] = BigInteger.valueOf(12161);
        smallPrimes[1456] = BigInteger.valueOf(12163);
        smallPrimes[1457] = BigInteger.valueOf(12197);
        smallPrimes[1458] = BigInteger.valueOf(12203);
        smallPrimes[1459] = BigInteger.valueOf(12211);
        smallPrimes[1460] = BigInteger.valueOf(12227);
        smallPrimes[1461] = BigInteger.valueOf(12239);
        smallPrimes[1462] = BigInteger.valueOf(12241);
        smallPrimes[1463] = BigInteger.valueOf(12251);
        smallPrimes[1464] = BigInteger.valueOf(12253);
        smallPrimes[1465] = BigInteger.valueOf(12263);
        smallPrimes[1466] = BigInteger.valueOf(12269);
        smallPrimes[1467] = BigInteger.valueOf(12277);
        smallPrimes[1468] = BigInteger.valueOf(12281);
        smallPrimes[1469] = BigInteger.valueOf(12289);
        smallPrimes[1470] = BigInteger.valueOf(12301);
        smallPrimes[1471] = BigInteger.valueOf(12323);
        smallPrimes[1472] = BigInteger.valueOf(12329);
        smallPrimes[1473] = BigInteger.valueOf(12343);
        smallPrimes[1474] = BigInteger.valueOf(12347);
        smallPrimes[1475] = BigInteger.valueOf(12373);
        smallPrimes[1476] = BigInteger.valueOf(12377);
        smallPrimes[1477] = BigInteger.valueOf(12379);
        smallPrimes[1478] = BigInteger.valueOf(12391);
        smallPrimes[1479] = BigInteger.valueOf(12401);
        smallPrimes[1480] = BigInteger.valueOf(12409);
        smallPrimes[1481] = BigInteger.valueOf(12413);
        smallPrimes[1482] = BigInteger.valueOf(12421);
        smallPrimes[1483] = BigInteger.valueOf(12433);
        smallPrimes[1484] = BigInteger.valueOf(12437);
        smallPrimes[1485] = BigInteger.valueOf(12451);
        smallPrimes[1486] = BigInteger.valueOf(12457);
        smallPrimes[1487] = BigInteger.valueOf(12473);
        smallPrimes[1488] = BigInteger.valueOf(12479);
        smallPrimes[1489] = BigInteger.valueOf(12487);
        smallPrimes[1490] = BigInteger.valueOf(12491);
        smallPrimes[1491] = BigInteger.valueOf(12497);
        smallPrimes[1492] = BigInteger.valueOf(12503);
        smallPrimes[1493] = BigInteger.valueOf(12511);
        smallPrimes[1494] = BigInteger.valueOf(12517);
        smallPrimes[1495] = BigInteger.valueOf(12527);
        smallPrimes[1496] = BigInteger.valueOf(12539);
        smallPrimes[1497] = BigInteger.valueOf(12541);
        smallPrimes[1498] = BigInteger.valueOf(12547);
        smallPrimes[1499] = BigInteger.valueOf(12553);
        smallPrimes[1500] = BigInteger.valueOf(12569);
        smallPrimes[1501] = BigInteger.valueOf(12577);
        smallPrimes[1502] = BigInteger.valueOf(12583);
        smallPrimes[1503] = BigInteger.valueOf(12589);
        smallPrimes[1504] = BigInteger.valueOf(12601);
        smallPrimes[1505] = BigInteger.valueOf(12611);
        smallPrimes[1506] = BigInteger.valueOf(12613);
        smallPrimes[1507] = BigInteger.valueOf(12619);
        smallPrimes[1508] = BigInteger.valueOf(12637);
        smallPrimes[1509] = BigInteger.valueOf(12641);
        smallPrimes[1510] = BigInteger.valueOf(12647);
        smallPrimes[1511] = BigInteger.valueOf(12653);
        smallPrimes[1512] = BigInteger.valueOf(12659);
        smallPrimes[1513] = BigInteger.valueOf(12671);
        smallPrimes[1514] = BigInteger.valueOf(12689);
        smallPrimes[1515] = BigInteger.valueOf(12697);
        smallPrimes[1516] = BigInteger.valueOf(12703);
        smallPrimes[1517] = BigInteger.valueOf(12713);
        smallPrimes[1518] = BigInteger.valueOf(12721);
        smallPrimes[1519] = BigInteger.valueOf(12739);
        smallPrimes[1520] = BigInteger.valueOf(12743);
        smallPrimes[1521] = BigInteger.valueOf(12757);
        smallPrimes[1522] = BigInteger.valueOf(12763);
        smallPrimes[1523] = BigInteger.valueOf(12781);
        smallPrimes[1524] = BigInteger.valueOf(12791);
        smallPrimes[1525] = BigInteger.valueOf(12799);
        smallPrimes[1526] = BigInteger.valueOf(12809);
        smallPrimes[1527] = BigInteger.valueOf(12821);
        smallPrimes[1528] = BigInteger.valueOf(12823);
        smallPrimes[1529] = BigInteger.valueOf(12829);
        smallPrimes[1530] = BigInteger.valueOf(12841);
        smallPrimes[1531] = BigInteger.valueOf(12853);
        smallPrimes[1532] = BigInteger.valueOf(12889);
        smallPrimes[1533] = BigInteger.valueOf(12893);
        smallPrimes[1534] = BigInteger.valueOf(12899);
        smallPrimes[1535] = BigInteger.valueOf(12907);
        smallPrimes[1536] = BigInteger.valueOf(12911);
        smallPrimes[1537] = BigInteger.valueOf(12917);
        smallPrimes[1538] = BigInteger.valueOf(12919);
        smallPrimes[1539] = BigInteger.valueOf(12923);
        smallPrimes[1540] = BigInteger.valueOf(12941);
        smallPrimes[1541] = BigInteger.valueOf(12953);
        smallPrimes[1542] = BigInteger.valueOf(12959);
        smallPrimes[1543] = BigInteger.valueOf(12967);
        smallPrimes[1544] = BigInteger.valueOf(12973);
        smallPrimes[1545] = BigInteger.valueOf(12979);
        smallPrimes[1546] = BigInteger.valueOf(12983);
        smallPrimes[1547] = BigInteger.valueOf(13001);
        smallPrimes[1548] = BigInteger.valueOf(13003);
        smallPrimes[1549] = BigInteger.valueOf(13007);
        smallPrimes[1550] = BigInteger.valueOf(13009);
        smallPrimes[1551] = BigInteger.valueOf(13033);
        smallPrimes[1552] = BigInteger.valueOf(13037);
        smallPrimes[1553] = BigInteger.valueOf(13043);
        smallPrimes[1554] = BigInteger.valueOf(13049);
        smallPrimes[1555] = BigInteger.valueOf(13063);
        smallPrimes[1556] = BigInteger.valueOf(13093);
        smallPrimes[1557] = BigInteger.valueOf(13099);
        smallPrimes[1558] = BigInteger.valueOf(13103);
        smallPrimes[1559] = BigInteger.valueOf(13109);
        smallPrimes[1560] = BigInteger.valueOf(13121);
        smallPrimes[1561] = BigInteger.valueOf(13127);
        smallPrimes[1562] = BigInteger.valueOf(13147);
        smallPrimes[1563] = BigInteger.valueOf(13151);
        smallPrimes[1564] = BigInteger.valueOf(13159);
        smallPrimes[1565] = BigInteger.valueOf(13163);
        smallPrimes[1566] = BigInteger.valueOf(13171);
        smallPrimes[1567] = BigInteger.valueOf(13177);
        smallPrimes[1568] = BigInteger.valueOf(13183);
        smallPrimes[1569] = BigInteger.valueOf(13187);
        smallPrimes[1570] = BigInteger.valueOf(13217);
        smallPrimes[1571] = BigInteger.valueOf(13219);
        smallPrimes[1572] = BigInteger.valueOf(13229);
        smallPrimes[1573] = BigInteger.valueOf(13241);
        smallPrimes[1574] = BigInteger.valueOf(13249);
        smallPrimes[1575] = BigInteger.valueOf(13259);
        smallPrimes[1576] = BigInteger.valueOf(13267);
        smallPrimes[1577] = BigInteger.valueOf(13291);
        smallPrimes[1578] = BigInteger.valueOf(13297);
        smallPrimes[1579] = BigInteger.valueOf(13309);
        smallPrimes[1580] = BigInteger.valueOf(13313);
        smallPrimes[1581] = BigInteger.valueOf(13327);
        smallPrimes[1582] = BigInteger.valueOf(13331);
        smallPrimes[1583] = BigInteger.valueOf(13337);
        smallPrimes[1584] = BigInteger.valueOf(13339);
        smallPrimes[1585] = BigInteger.valueOf(13367);
        smallPrimes[1586] = BigInteger.valueOf(13381);
        smallPrimes[1587] = BigInteger.valueOf(13397);
        smallPrimes[1588] = BigInteger.valueOf(13399);
        smallPrimes[1589] = BigInteger.valueOf(13411);
        smallPrimes[1590] = BigInteger.valueOf(13417);
        smallPrimes[1591] = BigInteger.valueOf(13421);
        smallPrimes[1592] = BigInteger.valueOf(13441);
        smallPrimes[1593] = BigInteger.valueOf(13451);
        smallPrimes[1594] = BigInteger.valueOf(13457);
        smallPrimes[1595] = BigInteger.valueOf(13463);
        smallPrimes[1596] = BigInteger.valueOf(13469);
        smallPrimes[1597] = BigInteger.valueOf(13477);
        smallPrimes[1598] = BigInteger.valueOf(13487);
        smallPrimes[1599] = BigInteger.valueOf(13499);
        smallPrimes[1600] = BigInteger.valueOf(13513);
        smallPrimes[1601] = BigInteger.valueOf(13523);
        smallPrimes[1602] = BigInteger.valueOf(13537);
        smallPrimes[1603] = BigInteger.valueOf(13553);
        smallPrimes[1604] = BigInteger.valueOf(13567);
        smallPrimes[1605] = BigInteger.valueOf(13577);
        smallPrimes[1606] = BigInteger.valueOf(13591);
        smallPrimes[1607] = BigInteger.valueOf(13597);
        smallPrimes[1608] = BigInteger.valueOf(13613);
        smallPrimes[1609] = BigInteger.valueOf(13619);
        smallPrimes[1610] = BigInteger.valueOf(13627);
        smallPrimes[1611] = BigInteger.valueOf(13633);
        smallPrimes[1612] = BigInteger.valueOf(13649);
        smallPrimes[1613] = BigInteger.valueOf(13669);
        smallPrimes[1614] = BigInteger.valueOf(13679);
        smallPrimes[1615] = BigInteger.valueOf(13681);
        smallPrimes[1616] = BigInteger.valueOf(13687);
        smallPrimes[1617] = BigInteger.valueOf(13691);
        smallPrimes[1618] = BigInteger.valueOf(13693);
        smallPrimes[1619] = BigInteger.valueOf(13697);
        smallPrimes[1620] = BigInteger.valueOf(13709);
        smallPrimes[1621] = BigInteger.valueOf(13711);
        smallPrimes[1622] = BigInteger.valueOf(13721);
        smallPrimes[1623] = BigInteger.valueOf(13723);
        smallPrimes[1624] = BigInteger.valueOf(13729);
        smallPrimes[1625] = BigInteger.valueOf(13751);
        smallPrimes[1626] = BigInteger.valueOf(13757);
        smallPrimes[1627] = BigInteger.valueOf(13759);
        smallPrimes[1628] = BigInteger.valueOf(13763);
        smallPrimes[1629] = BigInteger.valueOf(13781);
        smallPrimes[1630] = BigInteger.valueOf(13789);
        smallPrimes[1631] = BigInteger.valueOf(13799);
        smallPrimes[1632] = BigInteger.valueOf(13807);
        smallPrimes[1633] = BigInteger.valueOf(13829);
        smallPrimes[1634] = BigInteger.valueOf(13831);
        smallPrimes[1635] = BigInteger.valueOf(13841);
        smallPrimes[1636] = BigInteger.valueOf(13859);
        smallPrimes[1637] = BigInteger.valueOf(13873);
        smallPrimes[1638] = BigInteger.valueOf(13877);
        smallPrimes[1639] = BigInteger.valueOf(13879);
        smallPrimes[1640] = BigInteger.valueOf(13883);
        smallPrimes[1641] = BigInteger.valueOf(13901);
        smallPrimes[1642] = BigInteger.valueOf(13903);
        smallPrimes[1643] = BigInteger.valueOf(13907);
        smallPrimes[1644] = BigInteger.valueOf(13913);
        smallPrimes[1645] = BigInteger.valueOf(13921);
        smallPrimes[1646] = BigInteger.valueOf(13931);
        smallPrimes[1647] = BigInteger.valueOf(13933);
        smallPrimes[1648] = BigInteger.valueOf(13963);
        smallPrimes[1649] = BigInteger.valueOf(13967);
        smallPrimes[1650] = BigInteger.valueOf(13997);
        smallPrimes[1651] = BigInteger.valueOf(13999);
        smallPrimes[1652] = BigInteger.valueOf(14009);
        smallPrimes[1653] = BigInteger.valueOf(14011);
        smallPrimes[1654] = BigInteger.valueOf(14029);
        smallPrimes[1655] = BigInteger.valueOf(14033);
        smallPrimes[1656] = BigInteger.valueOf(14051);
        smallPrimes[1657] = BigInteger.valueOf(14057);
        smallPrimes[1658] = BigInteger.valueOf(14071);
        smallPrimes[1659] = BigInteger.valueOf(14081);
        smallPrimes[1660] = BigInteger.valueOf(14083);
        smallPrimes[1661] = BigInteger.valueOf(14087);
        smallPrimes[1662] = BigInteger.valueOf(14107);
        smallPrimes[1663] = BigInteger.valueOf(14143);
        smallPrimes[1664] = BigInteger.valueOf(14149);
        smallPrimes[1665] = BigInteger.valueOf(14153);
        smallPrimes[1666] = BigInteger.valueOf(14159);
        smallPrimes[1667] = BigInteger.valueOf(14173);
        smallPrimes[1668] = BigInteger.valueOf(14177);
        smallPrimes[1669] = BigInteger.valueOf(14197);
        smallPrimes[1670] = BigInteger.valueOf(14207);
        smallPrimes[1671] = BigInteger.valueOf(14221);
        smallPrimes[1672] = BigInteger.valueOf(14243);
        smallPrimes[1673] = BigInteger.valueOf(14249);
        smallPrimes[1674] = BigInteger.valueOf(14251);
        smallPrimes[1675] = BigInteger.valueOf(14281);
        smallPrimes[1676] = BigInteger.valueOf(14293);
        smallPrimes[1677] = BigInteger.valueOf(14303);
        smallPrimes[1678] = BigInteger.valueOf(14321);
        smallPrimes[1679] = BigInteger.valueOf(14323);
        smallPrimes[1680] = BigInteger.valueOf(14327);
        smallPrimes[1681] = BigInteger.valueOf(14341);
        smallPrimes[1682] = BigInteger.valueOf(14347);
        smallPrimes[1683] = BigInteger.valueOf(14369);
        smallPrimes[1684] = BigInteger.valueOf(14387);
        smallPrimes[1685] = BigInteger.valueOf(14389);
        smallPrimes[1686] = BigInteger.valueOf(14401);
        smallPrimes[1687] = BigInteger.valueOf(14407);
        smallPrimes[1688] = BigInteger.valueOf(14411);
        smallPrimes[1689] = BigInteger.valueOf(14419);
        smallPrimes[1690] = BigInteger.valueOf(14423);
        smallPrimes[1691] = BigInteger.valueOf(14431);
        smallPrimes[1692] = BigInteger.valueOf(14437);
        smallPrimes[1693] = BigInteger.valueOf(14447);
        smallPrimes[1694] = BigInteger.valueOf(14449);
        smallPrimes[1695] = BigInteger.valueOf(14461);
        smallPrimes[1696] = BigInteger.valueOf(14479);
        smallPrimes[1697] = BigInteger.valueOf(14489);
        smallPrimes[1698] = BigInteger.valueOf(14503);
        smallPrimes[1699] = BigInteger.valueOf(14519);
        smallPrimes[1700] = BigInteger.valueOf(14533);
        smallPrimes[1701] = BigInteger.valueOf(14537);
        smallPrimes[1702] = BigInteger.valueOf(14543);
        smallPrimes[1703] = BigInteger.valueOf(14549);
        smallPrimes[1704] = BigInteger.valueOf(14551);
        smallPrimes[1705] = BigInteger.valueOf(14557);
        smallPrimes[1706] = BigInteger.valueOf(14561);
        smallPrimes[1707] = BigInteger.valueOf(14563);
        smallPrimes[1708] = BigInteger.valueOf(14591);
        smallPrimes[1709] = BigInteger.valueOf(14593);
        smallPrimes[1710] = BigInteger.valueOf(14621);
        smallPrimes[1711] = BigInteger.valueOf(14627);
        smallPrimes[1712] = BigInteger.valueOf(14629);
        smallPrimes[1713] = BigInteger.valueOf(14633);
        smallPrimes[1714] = BigInteger.valueOf(14639);
        smallPrimes[1715] = BigInteger.valueOf(14653);
        smallPrimes[1716] = BigInteger.valueOf(14657);
        smallPrimes[1717] = BigInteger.valueOf(14669);
        smallPrimes[1718] = BigInteger.valueOf(14683);
        smallPrimes[1719] = BigInteger.valueOf(14699);
        smallPrimes[1720] = BigInteger.valueOf(14713);
        smallPrimes[1721] = BigInteger.valueOf(14717);
        smallPrimes[1722] = BigInteger.valueOf(14723);
        smallPrimes[1723] = BigInteger.valueOf(14731);
        smallPrimes[1724] = BigInteger.valueOf(14737);
        smallPrimes[1725] = BigInteger.valueOf(14741);
        smallPrimes[1726] = BigInteger.valueOf(14747);
        smallPrimes[1727] = BigInteger.valueOf(14753);
        smallPrimes[1728] = BigInteger.valueOf(14759);
        smallPrimes[1729] = BigInteger.valueOf(14767);
        smallPrimes[1730] = BigInteger.valueOf(14771);
        smallPrimes[1731] = BigInteger.valueOf(14779);
        smallPrimes[1732] = BigInteger.valueOf(14783);
        smallPrimes[1733] = BigInteger.valueOf(14797);
        smallPrimes[1734] = BigInteger.valueOf(14813);
        smallPrimes[1735] = BigInteger.valueOf(14821);
        smallPrimes[1736] = BigInteger.valueOf(14827);
        smallPrimes[1737] = BigInteger.valueOf(14831);
        smallPrimes[1738] = BigInteger.valueOf(14843);
        smallPrimes[1739] = BigInteger.valueOf(14851);
        smallPrimes[1740] = BigInteger.valueOf(14867);
        smallPrimes[1741] = BigInteger.valueOf(14869);
        smallPrimes[1742] = BigInteger.valueOf(14879);
        smallPrimes[1743] = BigInteger.valueOf(14887);
        smallPrimes[1744] = BigInteger.valueOf(14891);
        smallPrimes[1745] = BigInteger.valueOf(14897);
        smallPrimes[1746] = BigInteger.valueOf(14923);
        smallPrimes[1747] = BigInteger.valueOf(14929);
        smallPrimes[1748] = BigInteger.valueOf(14939);
        smallPrimes[1749] = BigInteger.valueOf(14947);
        smallPrimes[1750] = BigInteger.valueOf(14951);
        smallPrimes[1751] = BigInteger.valueOf(14957);
        smallPrimes[1752] = BigInteger.valueOf(14969);
        smallPrimes[1753] = BigInteger.valueOf(14983);
        smallPrimes[1754] = BigInteger.valueOf(15013);
        smallPrimes[1755] = BigInteger.valueOf(15017);
        smallPrimes[1756] = BigInteger.valueOf(15031);
        smallPrimes[1757] = BigInteger.valueOf(15053);
        smallPrimes[1758] = BigInteger.valueOf(15061);
        smallPrimes[1759] = BigInteger.valueOf(15073);
        smallPrimes[1760] = BigInteger.valueOf(15077);
        smallPrimes[1761] = BigInteger.valueOf(15083);
        smallPrimes[1762] = BigInteger.valueOf(15091);
        smallPrimes[1763] = BigInteger.valueOf(15101);
        smallPrimes[1764] = BigInteger.valueOf(15107);
        smallPrimes[1765] = BigInteger.valueOf(15121);
        smallPrimes[1766] = BigInteger.valueOf(15131);
        smallPrimes[1767] = BigInteger.valueOf(15137);
        smallPrimes[1768] = BigInteger.valueOf(15139);
        smallPrimes[1769] = BigInteger.valueOf(15149);
        smallPrimes[1770] = BigInteger.valueOf(15161);
        smallPrimes[1771] = BigInteger.valueOf(15173);
        smallPrimes[1772] = BigInteger.valueOf(15187);
        smallPrimes[1773] = BigInteger.valueOf(15193);
        smallPrimes[1774] = BigInteger.valueOf(15199);
        smallPrimes[1775] = BigInteger.valueOf(15217);
        smallPrimes[1776] = BigInteger.valueOf(15227);
        smallPrimes[1777] = BigInteger.valueOf(15233);
        smallPrimes[1778] = BigInteger.valueOf(15241);
        smallPrimes[1779] = BigInteger.valueOf(15259);
        smallPrimes[1780] = BigInteger.valueOf(15263);
        smallPrimes[1781] = BigInteger.valueOf(15269);
        smallPrimes[1782] = BigInteger.valueOf(15271);
        smallPrimes[1783] = BigInteger.valueOf(15277);
        smallPrimes[1784] = BigInteger.valueOf(15287);
        smallPrimes[1785] = BigInteger.valueOf(15289);
        smallPrimes[1786] = BigInteger.valueOf(15299);
        smallPrimes[1787] = BigInteger.valueOf(15307);
        smallPrimes[1788] = BigInteger.valueOf(15313);
        smallPrimes[1789] = BigInteger.valueOf(15319);
        smallPrimes[1790] = BigInteger.valueOf(15329);
        smallPrimes[1791] = BigInteger.valueOf(15331);
        smallPrimes[1792] = BigInteger.valueOf(15349);
        smallPrimes[1793] = BigInteger.valueOf(15359);
        smallPrimes[1794] = BigInteger.valueOf(15361);
        smallPrimes[1795] = BigInteger.valueOf(15373);
        smallPrimes[1796] = BigInteger.valueOf(15377);
        smallPrimes[1797] = BigInteger.valueOf(15383);
        smallPrimes[1798] = BigInteger.valueOf(15391);
        smallPrimes[1799] = BigInteger.valueOf(15401);
        smallPrimes[1800] = BigInteger.valueOf(15413);
        smallPrimes[1801] = BigInteger.valueOf(15427);
        smallPrimes[1802] = BigInteger.valueOf(15439);
        smallPrimes[1803] = BigInteger.valueOf(15443);
        smallPrimes[1804] = BigInteger.valueOf(15451);
        smallPrimes[1805] = BigInteger.valueOf(15461);
        smallPrimes[1806] = BigInteger.valueOf(15467);
        smallPrimes[1807] = BigInteger.valueOf(15473);
        smallPrimes[1808] = BigInteger.valueOf(15493);
        smallPrimes[1809] = BigInteger.valueOf(15497);
        smallPrimes[1810] = BigInteger.valueOf(15511);
        smallPrimes[1811] = BigInteger.valueOf(15527);
        smallPrimes[1812] = BigInteger.valueOf(15541);
        smallPrimes[1813] = BigInteger.valueOf(15551);
        smallPrimes[1814] = BigInteger.valueOf(15559);
        smallPrimes[1815] = BigInteger.valueOf(15569);
        smallPrimes[1816] = BigInteger.valueOf(15581);
        smallPrimes[1817] = BigInteger.valueOf(15583);
        smallPrimes[1818] = BigInteger.valueOf(15601);
        smallPrimes[1819] = BigInteger.valueOf(15607);
        smallPrimes[1820] = BigInteger.valueOf(15619);
        smallPrimes[1821] = BigInteger.valueOf(15629);
        smallPrimes[1822] = BigInteger.valueOf(15641);
        smallPrimes[1823] = BigInteger.valueOf(15643);
        smallPrimes[1824] = BigInteger.valueOf(15647);
        smallPrimes[1825] = BigInteger.valueOf(15649);
        smallPrimes[1826] = BigInteger.valueOf(15661);
        smallPrimes[1827] = BigInteger.valueOf(15667);
        smallPrimes[1828] = BigInteger.valueOf(15671);
        smallPrimes[1829] = BigInteger.valueOf(15679);
        smallPrimes[1830] = BigInteger.valueOf(15683);
        smallPrimes[1831] = BigInteger.valueOf(15727);
        smallPrimes[1832] = BigInteger.valueOf(15731);
        smallPrimes[1833] = BigInteger.valueOf(15733);
        smallPrimes[1834] = BigInteger.valueOf(15737);
        smallPrimes[1835] = BigInteger.valueOf(15739);
        smallPrimes[1836] = BigInteger.valueOf(15749);
        smallPrimes[1837] = BigInteger.valueOf(15761);
        smallPrimes[1838] = BigInteger.valueOf(15767);
        smallPrimes[1839] = BigInteger.valueOf(15773);
        smallPrimes[1840] = BigInteger.valueOf(15787);
        smallPrimes[1841] = BigInteger.valueOf(15791);
        smallPrimes[1842] = BigInteger.valueOf(15797);
        smallPrimes[1843] = BigInteger.valueOf(15803);
        smallPrimes[1844] = BigInteger.valueOf(15809);
        smallPrimes[1845] = BigInteger.valueOf(15817);
        smallPrimes[1846] = BigInteger.valueOf(15823);
        smallPrimes[1847] = BigInteger.valueOf(15859);
        smallPrimes[1848] = BigInteger.valueOf(15877);
        smallPrimes[1849] = BigInteger.valueOf(15881);
        smallPrimes[1850] = BigInteger.valueOf(15887);
        smallPrimes[1851] = BigInteger.valueOf(15889);
        smallPrimes[1852] = BigInteger.valueOf(15901);
        smallPrimes[1853] = BigInteger.valueOf(15907);
        smallPrimes[1854] = BigInteger.valueOf(15913);
        smallPrimes[1855] = BigInteger.valueOf(15919);
        smallPrimes[1856] = BigInteger.valueOf(15923);
        smallPrimes[1857] = BigInteger.valueOf(15937);
        smallPrimes[1858] = BigInteger.valueOf(15959);
        smallPrimes[1859] = BigInteger.valueOf(15971);
        smallPrimes[1860] = BigInteger.valueOf(15973);
        smallPrimes[1861] = BigInteger.valueOf(15991);
        smallPrimes[1862] = BigInteger.valueOf(16001);
        smallPrimes[1863] = BigInteger.valueOf(16007);
        smallPrimes[1864] = BigInteger.valueOf(16033);
        smallPrimes[1865] = BigInteger.valueOf(16057);
        smallPrimes[1866] = BigInteger.valueOf(16061);
        smallPrimes[1867] = BigInteger.valueOf(16063);
        smallPrimes[1868] = BigInteger.valueOf(16067);
        smallPrimes[1869] = BigInteger.valueOf(16069);
        smallPrimes[1870] = BigInteger.valueOf(16073);
        smallPrimes[1871] = BigInteger.valueOf(16087);
        smallPrimes[1872] = BigInteger.valueOf(16091);
        smallPrimes[1873] = BigInteger.valueOf(16097);
        smallPrimes[1874] = BigInteger.valueOf(16103);
        smallPrimes[1875] = BigInteger.valueOf(16111);
        smallPrimes[1876] = BigInteger.valueOf(16127);
        smallPrimes[1877] = BigInteger.valueOf(16139);
        smallPrimes[1878] = BigInteger.valueOf(16141);
        smallPrimes[1879] = BigInteger.valueOf(16183);
        smallPrimes[1880] = BigInteger.valueOf(16187);
        smallPrimes[1881] = BigInteger.valueOf(16189);
        smallPrimes[1882] = BigInteger.valueOf(16193);
        smallPrimes[1883] = BigInteger.valueOf(16217);
        smallPrimes[1884] = BigInteger.valueOf(16223);
        smallPrimes[1885] = BigInteger.valueOf(16229);
        smallPrimes[1886] = BigInteger.valueOf(16231);
        smallPrimes[1887] = BigInteger.valueOf(16249);
        smallPrimes[1888] = BigInteger.valueOf(16253);
        smallPrimes[1889] = BigInteger.valueOf(16267);
        smallPrimes[1890] = BigInteger.valueOf(16273);
        smallPrimes[1891] = BigInteger.valueOf(16301);
        smallPrimes[1892] = BigInteger.valueOf(16319);
        smallPrimes[1893] = BigInteger.valueOf(16333);
        smallPrimes[1894] = BigInteger.valueOf(16339);
        smallPrimes[1895] = BigInteger.valueOf(16349);
        smallPrimes[1896] = BigInteger.valueOf(16361);
        smallPrimes[1897] = BigInteger.valueOf(16363);
        smallPrimes[1898] = BigInteger.valueOf(16369);
        smallPrimes[1899] = BigInteger.valueOf(16381);
        // The remaining entries are above 16384; dividing by them rejects fewer candidates per
        // division than the early entries, which is why they come last in the loop.
        smallPrimes[1900] = BigInteger.valueOf(16411);
        smallPrimes[1901] = BigInteger.valueOf(16417);
        smallPrimes[1902] = BigInteger.valueOf(16421);
        smallPrimes[1903] = BigInteger.valueOf(16427);
        smallPrimes[1904] = BigInteger.valueOf(16433);
        smallPrimes[1905] = BigInteger.valueOf(16447);
        smallPrimes[1906] = BigInteger.valueOf(16451);
        smallPrimes[1907] = BigInteger.valueOf(16453);
        smallPrimes[1908] = BigInteger.valueOf(16477);
        smallPrimes[1909] = BigInteger.valueOf(16481);
        smallPrimes[1910] = BigInteger.valueOf(16487);
        smallPrimes[1911] = BigInteger.valueOf(16493);
        smallPrimes[1912] = BigInteger.valueOf(16519);
        smallPrimes[1913] = BigInteger.valueOf(16529);
        smallPrimes[1914] = BigInteger.valueOf(16547);
        smallPrimes[1915] = BigInteger.valueOf(16553);
        smallPrimes[1916] = BigInteger.valueOf(16561);
        smallPrimes[1917] = BigInteger.valueOf(16567);
        smallPrimes[1918] = BigInteger.valueOf(16573);
        smallPrimes[1919] = BigInteger.valueOf(16603);
        smallPrimes[1920] = BigInteger.valueOf(16607);
        smallPrimes[1921] = BigInteger.valueOf(16619);
        smallPrimes[1922] = BigInteger.valueOf(16631);
        smallPrimes[1923] = BigInteger.valueOf(16633);
        smallPrimes[1924] = BigInteger.valueOf(16649);
        smallPrimes[1925] = BigInteger.valueOf(16651);
        smallPrimes[1926] = BigInteger.valueOf(16657);
        smallPrimes[1927] = BigInteger.valueOf(16661);
        smallPrimes[1928] = BigInteger.valueOf(16673);
        smallPrimes[1929] = BigInteger.valueOf(16691);
        smallPrimes[1930] = BigInteger.valueOf(16693);
        smallPrimes[1931] = BigInteger.valueOf(16699);
        smallPrimes[1932] = BigInteger.valueOf(16703);
        smallPrimes[1933] = BigInteger.valueOf(16729);
        smallPrimes[1934] = BigInteger.valueOf(16741);
        smallPrimes[1935] = BigInteger.valueOf(16747);
        smallPrimes[1936] = BigInteger.valueOf(16759);
        smallPrimes[1937] = BigInteger.valueOf(16763);
        smallPrimes[1938] = BigInteger.valueOf(16787);
        smallPrimes[1939] = BigInteger.valueOf(16811);
        smallPrimes[1940] = BigInteger.valueOf(16823);
        smallPrimes[1941] = BigInteger.valueOf(16829);
        smallPrimes[1942] = BigInteger.valueOf(16831);
        smallPrimes[1943] = BigInteger.valueOf(16843);
        smallPrimes[1944] = BigInteger.valueOf(16871);
        smallPrimes[1945] = BigInteger.valueOf(16879);
        smallPrimes[1946] = BigInteger.valueOf(16883);
        smallPrimes[1947] = BigInteger.valueOf(16889);
        smallPrimes[1948] = BigInteger.valueOf(16901);
        smallPrimes[1949] = BigInteger.valueOf(16903);
        smallPrimes[1950] = BigInteger.valueOf(16921);
        smallPrimes[1951] = BigInteger.valueOf(16927);
        smallPrimes[1952] = BigInteger.valueOf(16931);
        smallPrimes[1953] = BigInteger.valueOf(16937);
        smallPrimes[1954] = BigInteger.valueOf(16943);
        smallPrimes[1955] = BigInteger.valueOf(16963);
        smallPrimes[1956] = BigInteger.valueOf(16979);
        smallPrimes[1957] = BigInteger.valueOf(16981);
        smallPrimes[1958] = BigInteger.valueOf(16987);
        smallPrimes[1959] = BigInteger.valueOf(16993);
        smallPrimes[1960] = BigInteger.valueOf(17011);
        smallPrimes[1961] = BigInteger.valueOf(17021);
        smallPrimes[1962] = BigInteger.valueOf(17027);
        smallPrimes[1963] = BigInteger.valueOf(17029);
        smallPrimes[1964] = BigInteger.valueOf(17033);
        smallPrimes[1965] = BigInteger.valueOf(17041);
        smallPrimes[1966] = BigInteger.valueOf(17047);
        smallPrimes[1967] = BigInteger.valueOf(17053);
        smallPrimes[1968] = BigInteger.valueOf(17077);
        smallPrimes[1969] = BigInteger.valueOf(17093);
        smallPrimes[1970] = BigInteger.valueOf(17099);
        smallPrimes[1971] = BigInteger.valueOf(17107);
        smallPrimes[1972] = BigInteger.valueOf(17117);
        smallPrimes[1973] = BigInteger.valueOf(17123);
        smallPrimes[1974] = BigInteger.valueOf(17137);
        smallPrimes[1975] = BigInteger.valueOf(17159);
        smallPrimes[1976] = BigInteger.valueOf(17167);
        smallPrimes[1977] = BigInteger.valueOf(17183);
        smallPrimes[1978] = BigInteger.valueOf(17189);
        smallPrimes[1979] = BigInteger.valueOf(17191);
        smallPrimes[1980] = BigInteger.valueOf(17203);
        smallPrimes[1981] = BigInteger.valueOf(17207);
        smallPrimes[1982] = BigInteger.valueOf(17209);
        smallPrimes[1983] = BigInteger.valueOf(17231);
        smallPrimes[1984] = BigInteger.valueOf(17239);
        smallPrimes[1985] = BigInteger.valueOf(17257);
        smallPrimes[1986] = BigInteger.valueOf(17291);
        smallPrimes[1987] = BigInteger.valueOf(17293);
        smallPrimes[1988] = BigInteger.valueOf(17299);
        smallPrimes[1989] = BigInteger.valueOf(17317);
        smallPrimes[1990] = BigInteger.valueOf(17321);
        smallPrimes[1991] = BigInteger.valueOf(17327);
        smallPrimes[1992] = BigInteger.valueOf(17333);
        smallPrimes[1993] = BigInteger.valueOf(17341);
        smallPrimes[1994] = BigInteger.valueOf(17351);
        smallPrimes[1995] = BigInteger.valueOf(17359);
        smallPrimes[1996] = BigInteger.valueOf(17377);
        smallPrimes[1997] = BigInteger.valueOf(17383);
        smallPrimes[1998] = BigInteger.valueOf(17387);
        smallPrimes[1999] = BigInteger.valueOf(17389);
        smallPrimes[2000] = BigInteger.valueOf(17393);
        smallPrimes[2001] = BigInteger.valueOf(17401);
        smallPrimes[2002] = BigInteger.valueOf(17417);
        smallPrimes[2003] = BigInteger.valueOf(17419);
        smallPrimes[2004] = BigInteger.valueOf(17431);
        smallPrimes[2005] = BigInteger.valueOf(17443);
        smallPrimes[2006] = BigInteger.valueOf(17449);
        smallPrimes[2007] = BigInteger.valueOf(17467);
        smallPrimes[2008] = BigInteger.valueOf(17471);
        smallPrimes[2009] = BigInteger.valueOf(17477);
        smallPrimes[2010] = BigInteger.valueOf(17483);
        smallPrimes[2011] = BigInteger.valueOf(17489);
        smallPrimes[2012] = BigInteger.valueOf(17491);
        smallPrimes[2013] = BigInteger.valueOf(17497);
        smallPrimes[2014] = BigInteger.valueOf(17509);
        smallPrimes[2015] = BigInteger.valueOf(17519);
        smallPrimes[2016] = BigInteger.valueOf(17539);
        smallPrimes[2017] = BigInteger.valueOf(17551);
        smallPrimes[2018] = BigInteger.valueOf(17569);
        smallPrimes[2019] = BigInteger.valueOf(17573);
        smallPrimes[2020] = BigInteger.valueOf(17579);
        smallPrimes[2021] = BigInteger.valueOf(17581);
        smallPrimes[2022] = BigInteger.valueOf(17597);
        smallPrimes[2023] = BigInteger.valueOf(17599);
        smallPrimes[2024] = BigInteger.valueOf(17609);
        smallPrimes[2025] = BigInteger.valueOf(17623);
        smallPrimes[2026] = BigInteger.valueOf(17627);
        smallPrimes[2027] = BigInteger.valueOf(17657);
        smallPrimes[2028] = BigInteger.valueOf(17659);
        smallPrimes[2029] = BigInteger.valueOf(17669);
        smallPrimes[2030] = BigInteger.valueOf(17681);
        smallPrimes[2031] = BigInteger.valueOf(17683);
        smallPrimes[2032] = BigInteger.valueOf(17707);
        smallPrimes[2033] = BigInteger.valueOf(17713);
        smallPrimes[2034] = BigInteger.valueOf(17729);
        smallPrimes[2035] = BigInteger.valueOf(17737);
        smallPrimes[2036] = BigInteger.valueOf(17747);
        smallPrimes[2037] = BigInteger.valueOf(17749);
        smallPrimes[2038] = BigInteger.valueOf(17761);
        smallPrimes[2039] = BigInteger.valueOf(17783);
        smallPrimes[2040] = BigInteger.valueOf(17789);
        smallPrimes[2041] = BigInteger.valueOf(17791);
        smallPrimes[2042] = BigInteger.valueOf(17807);
        smallPrimes[2043] = BigInteger.valueOf(17827);
        smallPrimes[2044] = BigInteger.valueOf(17837);
        smallPrimes[2045] = BigInteger.valueOf(17839);
        smallPrimes[2046] = BigInteger.valueOf(17851);
        // Last of the assignments; its index 2047 is one below the array length fixed at
        // declaration, and checkMillerRabin loops over smallPrimes.length, so the count of
        // assignments and the declared size have to change together.
        smallPrimes[2047] = BigInteger.valueOf(17863);
    }
}
